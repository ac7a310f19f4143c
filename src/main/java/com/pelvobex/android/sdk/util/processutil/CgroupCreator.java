/*
 * Rebuilds Cgroup objects through the package-visible constructor, whose byte argument only
 * selects it, and allocates Cgroup arrays.
 */
package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;

final class CgroupCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Cgroup(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Cgroup[size];
    }
}
