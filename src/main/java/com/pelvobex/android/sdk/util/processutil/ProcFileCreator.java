package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ProcFile objects from a Parcel and sizes arrays for Parcel reads.
 */
final class ProcFileCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // A raw Creator, so callers get Object and must cast.
        return new ProcFile(source);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a ProcFile array so typed Parcel reads can store into it.
        return new ProcFile[size];
    }
}
