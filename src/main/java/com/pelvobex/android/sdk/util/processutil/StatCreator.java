package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Stat objects from a Parcel and sizes arrays for Parcel reads.
 */
final class StatCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Passes (byte) 0 as the second argument of Stat's Parcel constructor.
        return new Stat(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a Stat array so typed Parcel reads can store into it.
        return new Stat[size];
    }
}
