package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Status objects from a Parcel and sizes arrays for Parcel reads.
 */
final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Passes (byte) 0 as the second argument of Status's Parcel constructor.
        return new Status(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a Status array so typed Parcel reads can store into it.
        return new Status[size];
    }
}
