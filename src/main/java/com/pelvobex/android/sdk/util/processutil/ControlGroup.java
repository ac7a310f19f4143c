/*
 * Holds one colon-separated cgroup line, split into a hierarchy id, controllers and a path, and
 * carries it across a Parcel.
 */
package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;

public class ControlGroup implements Parcelable {

    /** The Parcelable Creator object */
    public static final Parcelable.Creator<ControlGroup> CREATOR = new ControlGroupCreator();

    /** controllers */
    public final String controllers;

    /** hierarchy id */
    public final int hierarchyId;

    /** path */
    public final String path;

    /**
     * Fields are read in the order writeToParcel writes them: id, controllers, path. Changing the
     * order on one side only corrupts the values read.
     */
    protected ControlGroup(Parcel in) {
        this.hierarchyId = in.readInt();
        this.controllers = in.readString();
        this.path = in.readString();
    }

    protected ControlGroup(String group) {
        // A line such as "3:cpu,cpuacct:/apps" gives id 3, controllers "cpu,cpuacct" and path
        // "/apps". Fewer than three parts or a non-numeric id throws, and Cgroup's reader catches
        // this and skips the line.
        String[] parts = group.split(":");
        this.hierarchyId = Integer.parseInt(parts[0]);
        this.controllers = parts[1];
        this.path = parts[2];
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
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Produces the same colon-separated form that the string constructor parses.
        return String.format("%d:%s:%s", this.hierarchyId, this.controllers, this.path);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hierarchyId);
        dest.writeString(this.controllers);
        dest.writeString(this.path);
    }
}
