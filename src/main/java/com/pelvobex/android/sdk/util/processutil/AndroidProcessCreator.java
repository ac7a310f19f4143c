/*
 * Lets the Parcelable framework rebuild AndroidProcess objects from a Parcel and allocate typed
 * AndroidProcess arrays.
 */
package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;

final class AndroidProcessCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new AndroidProcess(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AndroidProcess[size];
    }
}
