package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;

/**
 * A process id and its name, parcelable for passing between components.
 */
public class AndroidProcess implements Parcelable {

    /** cmdline */
    public final String cmdline;

    /** The Parcelable Creator object */
    public static final Parcelable.Creator<AndroidProcess> CREATOR = new AndroidProcessCreator();

    /** process id */
    public final int pid;

    /**
     * Creates a new AndroidProcess for the given process id.
     *
     * @param pid The process id.
     * @throws IOException If could not be read due to an I/O error.
     */
    public AndroidProcess(int pid) throws IOException {
        this.pid = pid;
        this.cmdline = AndroidProcess.readProcessName(pid);
    }

    /**
     * Reads cmdline, then pid, the order writeToParcel writes them. Both methods must change
     * together.
     */
    protected AndroidProcess(Parcel in) {
        this.cmdline = in.readString();
        this.pid = in.readInt();
    }

    /**
     * Reads the process name of the given pid from the /proc filesystem, falling back to the
     * name in the stat file when the cmdline is empty or unreadable.
     *
     * @param pid The process id.
     * @return The content.
     * @throws IOException If the file could not be read due to an I/O error.
     */
    private static String readProcessName(int pid) throws IOException {
        String cmdline = null;
        try {
            String filename = String.format("/proc/%d/cmdline", pid);
            // trim also strips the trailing NUL that ends cmdline. NULs between arguments stay in
            // the string.
            cmdline = ProcFile.readFile(filename).trim();
        } catch (IOException e) {
        }

        // Kernel threads and some processes have an empty cmdline, so the short name from stat is
        // used. An IOException from stat propagates to the constructor.
        if (TextUtils.isEmpty(cmdline)) {

            cmdline = Stat.forPid(pid).getName();
        }

        return cmdline;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cmdline);
        dest.writeInt(pid);
    }
}
