package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Built only from a Parcel, since no path constructor exists.
 */
public final class Statm extends ProcFile {

    /** The values */
    public final String[] values;

    public static final Parcelable.Creator<Statm> CREATOR = new StatmCreator();

    /**
     * @param in The Parcel to read the object from.
     */
    private Statm(Parcel in) {
        super(in);
        // values come after ProcFile's path and contents, matching writeToParcel.
        this.values = in.createStringArray();
    }

    Statm(Parcel in, byte unused) {
        this(in);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.values);
    }
}
