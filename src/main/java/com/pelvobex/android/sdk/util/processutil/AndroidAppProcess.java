package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;

import java.io.IOException;

/**
 * An application's process: one whose uid is an application uid. Its foreground state comes from
 * its cpu control group, where Android moves background processes to bg_non_interactive.
 */
public class AndroidAppProcess extends AndroidProcess {

    /** The Parcelable Creator object */
    public static final Parcelable.Creator<AndroidAppProcess> CREATOR = new AndroidAppProcessCreator();

    /** Whether the process is in the foreground */
    public final boolean foreground;

    /**
     * @param pid The process id.
     * @throws IOException If /proc could not be read, or the process is not an application's.
     */
    public AndroidAppProcess(int pid) throws IOException {
        super(pid);
        // Processes of root, system and other uids below FIRST_APPLICATION_UID are rejected with
        // IOException, which callers use to skip them.
        if (Status.forPid(pid).getUid() < Process.FIRST_APPLICATION_UID) {
            throw new IOException("not an application process: " + pid);
        }
        ControlGroup cpu = Cgroup.forPid(pid).findBySubsystem("cpu");
        // With no cpu line in the cgroup file the process counts as background.
        this.foreground = cpu != null && !cpu.path.contains("bg_non_interactive");
    }

    /**
     * Reads what writeToParcel writes: AndroidProcess's fields, then the foreground flag.
     */
    protected AndroidAppProcess(Parcel in) {
        super(in);
        // Fields must be read in the order writeToParcel writes them, with the flag last as one
        // byte: 1 for true, 0 for false.
        this.foreground = in.readByte() != 0;
    }

    /**
     * Returns the package name: the process name without a ":service" suffix.
     */
    public String getPackageName() {
        // "com.example:remote" gives "com.example". A name without a colon is returned whole.
        return cmdline.split(":")[0];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (foreground ? 1 : 0));
    }
}
