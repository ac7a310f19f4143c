package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

/**
 * The text of /proc/<pid>/status, kept whole and searched on demand.
 */
public final class Status extends ProcFile {

    /**
     * The Parcelable Creator object
     */
    public static final Parcelable.Creator<Status> CREATOR = new StatusCreator();

    /**
     * @param in The Parcel to read the object from.
     */
    private Status(Parcel in) {
        super(in);
    }

    Status(Parcel in, byte unused) {
        this(in);
    }

    /**
     * @param pathname The file path.
     * @throws IOException If the file could not be read due to an I/O error.
     */
    private Status(String pathname) throws IOException {
        super(pathname);
    }

    /**
     * Returns a status for a given process id.
     *
     * @param pid The process id.
     * @return The status object.
     * @throws IOException If the file could not be read due to an I/O error.
     */
    public static Status forPid(int pid) throws IOException {
        String pathname = String.format("/proc/%d/status", pid);
        return new Status(pathname);
    }

    /**
     * Returns the user id or -1 as default.
     *
     * @return The user id.
     */
    public final int getUid() {
        // Takes the first number on the first "Uid:" line: "Uid:\t10057\t10057\t10057\t10057"
        // gives 10057. Returns -1 when the line is missing or cannot be parsed.
        try {
            for (String str : this.contents.split("\n")) {
                String value = null;
                String prefix = "Uid" + ":";

                if (str.startsWith(prefix)) {
                    value = str.split(prefix)[1].trim();
                    String uid = value.split("\\s+")[0];
                    return Integer.parseInt(uid);
                }
            }
        } catch (Exception e) {
        }

        return -1;
    }
}
