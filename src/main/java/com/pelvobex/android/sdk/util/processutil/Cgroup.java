package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The parsed lines of /proc/<pid>/cgroup, one ControlGroup per line.
 */
public final class Cgroup extends ProcFile {

    public final ArrayList<ControlGroup> controlGroups;
    public static final Parcelable.Creator<Cgroup> CREATOR = new CgroupCreator();

    private Cgroup(Parcel in) {
        super(in);
        // Must follow super(in), because ProcFile's path and contents come first in the parcel.
        controlGroups = in.createTypedArrayList(ControlGroup.CREATOR);
    }

    /**
     * The byte parameter only gives CgroupCreator a package-private way into the private Parcel
     * constructor.
     */
    Cgroup(Parcel in, byte unused) {
        this(in);
    }

    private Cgroup(String pathname) throws IOException {
        super(pathname);
        String[] lines = contents.split("\n");
        controlGroups = new ArrayList<ControlGroup>();

        // Lines that fail to parse are skipped silently. An empty file splits into one empty line,
        // which gives an empty list.
        for (String line : lines) {
            try {
                controlGroups.add(new ControlGroup(line));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the control groups for the given process id by reading the /proc/id/cgroup file.
     *
     * @param pid The process id.
     * @return The control groups.
     * @throws IOException If the file could not be read due to an I/O error.
     */
    public static Cgroup forPid(int pid) throws IOException {
        String pathname = String.format("/proc/%d/cgroup", pid);
        return new Cgroup(pathname);
    }

    /**
     * Searches for the cgroup entry with the specified subsystem.
     *
     * @param subsystem The name of the subsystem.
     * @return The cgroup instance, else <code>null</code>.
     */
    public final ControlGroup findBySubsystem(String subsystem) {
        // Returns the first entry in file order whose comma-separated controllers contain
        // subsystem exactly, else null. For example, "cpu" matches "cpu,cpuacct" but not
        // "cpuacct".
        for (ControlGroup cg : this.controlGroups) {

            String[] subsystems = cg.controllers.split(",");
            for (String s : subsystems) {
                if (s.equals(subsystem)) {
                    return cg;
                }
            }
        }

        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.controlGroups);
    }
}
