package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Statm objects from a Parcel and sizes arrays for Parcel reads.
 */
final class StatmCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Passes (byte) 0 as the second argument of Statm's Parcel constructor.
        return new Statm(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a Statm array so typed Parcel reads can store into it.
        return new Statm[size];
    }
}
