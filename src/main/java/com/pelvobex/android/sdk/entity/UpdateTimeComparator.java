/*
 * Orders accounts newest first: a larger updateTime sorts earlier, and equal times compare as 0.
 */
package com.pelvobex.android.sdk.entity;

import java.util.Comparator;

final class UpdateTimeComparator
        implements Comparator<LoginUserInfo> {
    final PelvoBexData data;

    UpdateTimeComparator(PelvoBexData data) {
        this.data = data;
    }

    @Override
    public final int compare(LoginUserInfo o1, LoginUserInfo o2) {
        long l1 = o1.getUpdateTime();
        long l2 = o2.getUpdateTime();
        // Example: 2000 against 1000 gives -1, so the account at 2000 comes first.
        return l1 == l2 ? 0 : (l1 > l2) ? -1 : 1;
    }
}
