package com.pelvobex.android.sdk.util.processutil;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running application processes from /proc.
 */
public final class ProcessManager {

    /**
     * Every numeric entry of /proc that is an application's process. Processes that end while
     * they are read, and those of system uids, are left out.
     */
    public static List<AndroidAppProcess> getRunningAppProcesses(Context context) {
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        // listFiles returns null when /proc cannot be listed, and the result is then an empty
        // list.
        File[] files = new File("/proc").listFiles();
        if (files != null) {
            for (File file : files) {
                // Only pid directories match, so entries such as self are skipped.
                if (file.isDirectory() && file.getName().matches("\\d+")) {
                    try {
                        // Only IOException is swallowed. Any other exception from the constructor
                        // reaches the caller.
                        processes.add(new AndroidAppProcess(Integer.parseInt(file.getName())));
                    } catch (IOException e) {
                    }
                }
            }
        }
        return processes;
    }
}
