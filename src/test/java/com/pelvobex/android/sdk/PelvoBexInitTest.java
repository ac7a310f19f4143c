/*
 * Initializes the SDK through SdkTestSupport.init, which waits for code 39, and checks that the
 * application's resource configuration now uses Locale.TAIWAN; finish is called at the end.
 */
package com.pelvobex.android.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PelvoBexInitTest {

    @Test
    public void initReportsCode39AndSetsTheTaiwanLocale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.init(activity, null);
        assertEquals(Locale.TAIWAN, activity.getApplicationContext().getResources().getConfiguration().locale);
        PelvoBex.getInstance().finish(activity);
    }
}
