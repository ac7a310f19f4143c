/*
 * Checks that PelvoBexData persists its list of logged-in accounts. Accounts are saved, renamed or
 * deleted through one instance, then clearInstance drops it, so the next getInstance has to read
 * the stored file back. The list is expected newest first by update time, with each entry keeping
 * its own update time.
 */
package com.pelvobex.android.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pelvobex.android.sdk.entity.LoginUserInfo;
import com.pelvobex.android.sdk.entity.PelvoBexData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The stored account list of PelvoBexData, read back from its Rc4Codec file. */
@RunWith(RobolectricTestRunner.class)
public class AccountStorageTest {

    /**
     * Builds an account from login JSON with result 1, the uid, token "t"+uid, nickname "n"+uid
     * and logintype "0"; for 2001 that gives token t2001 and nickname n2001.
     */
    private static LoginUserInfo account(String uid) {
        return new LoginUserInfo("{\"result\":1,\"uid\":\"" + uid + "\",\"token\":\"t" + uid
                + "\",\"nickname\":\"n" + uid + "\",\"logintype\":\"0\"}");
    }

    @Test
    public void storedAccountsSurviveANewInstanceNewestFirstWithoutDeletedOnes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.init(activity, null);
        LoginUserInfo older = account("2001");
        PelvoBexData.getInstance().saveUserLoginInfoForLoginedSuccess(older);
        // The short sleeps give each save a later update time, so the newest-first order can be
        // checked.
        Thread.sleep(5);
        PelvoBexData.getInstance().saveUserLoginInfoForLoginedSuccess(account("2002"));
        Thread.sleep(5);
        // The rename applies to the current login, 2002, and moves its update time, which is read
        // back as renamedAt.
        PelvoBexData.getInstance().updateAccountNickname("renamed");
        long renamedAt = PelvoBexData.getInstance().getLoginJSONResultEntity().getUpdateTime();

        PelvoBexData.clearInstance();
        ArrayList<LoginUserInfo> list = PelvoBexData.getInstance().getUserInfoListOrderForUpdateTime();
        assertEquals(2, list.size());
        assertEquals("2002", list.get(0).getUid());
        assertEquals("renamed", list.get(0).getNickname());
        assertEquals(renamedAt, list.get(0).getUpdateTime());
        // The older entry keeps the update time it had when it was saved.
        assertEquals(older.getUpdateTime(), list.get(1).getUpdateTime());

        // The deletion has to reach the file, because only a reload follows it.
        PelvoBexData.getInstance().deleteAccount(list.get(1));
        PelvoBexData.clearInstance();
        list = PelvoBexData.getInstance().getUserInfoListOrderForUpdateTime();
        assertEquals(1, list.size());
        assertEquals("2002", list.get(0).getUid());
        PelvoBex.getInstance().finish(activity);
    }

    @Test
    public void emailAndPasswordUpdatesWithNoSessionLeaveTheStoredListAsItIs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.init(activity, null);
        PelvoBexData.getInstance().saveUserLoginInfoForLoginedSuccess(account("3001"));
        // With the session cleared, the email and password updates have no current login; the
        // stored list is expected unchanged, while the last-logged-in record still takes the email
        // as its user code.
        PelvoBexData.getInstance().clearLoginInfo();

        PelvoBexData.getInstance().updateUserEmail("a@example.com");
        PelvoBexData.getInstance().updateUserPassword();
        PelvoBexData.clearInstance();
        ArrayList<LoginUserInfo> list = PelvoBexData.getInstance().getUserInfoListOrderForUpdateTime();
        assertEquals(1, list.size());
        assertEquals("3001", list.get(0).getUid());
        assertEquals("a@example.com", PelvoBexData.getInstance().getLastLoginedUserInfo().getUserCode());
        PelvoBex.getInstance().finish(activity);
    }
}
