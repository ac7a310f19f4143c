package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

/**
 * /proc/<pid>/stat split into whitespace-separated fields.
 */
public final class Stat extends ProcFile {

    /** The content fields */
    private final String[] fields;

    public static final Parcelable.Creator<Stat> CREATOR = new StatCreator();

    private Stat(Parcel in) {
        super(in);
        this.fields = in.createStringArray();
    }

    Stat(Parcel in, byte unused) {
        this(in);
    }

    private Stat(String pathname) throws IOException {
        super(pathname);
        // A process name containing spaces splits into several fields, shifting fields[1] and
        // every later index.
        this.fields = this.contents.split("\\s+");
    }

    /**
     * Returns the stat for a given process id.
     *
     * @param pid The process id.
     * @return The stat object.
     * @throws IOException If the file could not be read due to an I/O error.
     */
    public static Stat forPid(int pid) throws IOException {
        String pathname = String.format("/proc/%d/stat", pid);
        return new Stat(pathname);
    }

    /**
     * Returns the process name without its parentheses.
     *
     * @return The name.
     */
    public final String getName() {
        // fields[1] is the name in parentheses: "(zygote)" gives "zygote". Parentheses inside the
        // name are removed too.
        return this.fields[1].replace("(", "").replace(")", "");
    }

    /**
     * Returns the scheduling policy field.
     *
     * @return The policy.
     */
    public final int getPolicy() {
        // Index 40 is the 41st stat field. Throws if the line has fewer fields or the value is not
        // numeric.
        return Integer.parseInt(this.fields[40]);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.fields);
    }
}
