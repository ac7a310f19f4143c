package com.pelvobex.android.sdk.util.processutil;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * A File whose contents are read once at construction. length() reports the char count of that
 * snapshot, since files under /proc report size 0 on disk.
 */
public class ProcFile extends File implements Parcelable {

    /** The file content. */
    public final String contents;

    /** The Parcelable Creator object */
    public static final Parcelable.Creator<ProcFile> CREATOR = new ProcFileCreator();

    /**
     * @param in The Parcel to read the object from.
     */
    protected ProcFile(Parcel in) {
        // Reads path, then contents, matching writeToParcel. Subclasses read their own fields
        // after these.
        super(in.readString());
        this.contents = in.readString();
    }

    protected ProcFile(String pathname) throws IOException {
        super(pathname);
        this.contents = ProcFile.readFile(pathname);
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

    /**
     * Reads the content of the given file.
     *
     * @param filename The file.
     * @return The content.
     * @throws IOException If the file could not be read due to an I/O error.
     */
    protected static String readFile(String filename) throws IOException {
        BufferedReader reader = null;

        try {
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new FileReader(filename));

            // Joins lines with "\n" and drops the final newline. An empty file gives "".
            String line = reader.readLine();
            String separator = "";

            while (line != null) {
                sb.append(separator).append(line);
                separator = "\n";
                line = reader.readLine();
            }

            return sb.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.io.File#length()
     */
    @Override
    public long length() {
        return this.contents.length();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(super.getAbsolutePath());
        dest.writeString(this.contents);
    }
}
