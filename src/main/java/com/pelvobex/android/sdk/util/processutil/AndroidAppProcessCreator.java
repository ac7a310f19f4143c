/*
 * Rebuilds AndroidAppProcess objects through their Parcel constructor and allocates typed arrays
 * of them for Parcelable unmarshalling.
 */
package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;

final class AndroidAppProcessCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new AndroidAppProcess(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AndroidAppProcess[size];
    }
}
