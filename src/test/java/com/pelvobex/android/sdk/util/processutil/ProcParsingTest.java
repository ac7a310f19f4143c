package com.pelvobex.android.sdk.util.processutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The /proc parsing rules that MenuReceiver's foreground check rests on. */
@RunWith(RobolectricTestRunner.class)
public class ProcParsingTest {

    /**
     * The path is written before the contents, which is the order the /proc file types read back.
     */
    private static Parcel procFile(String path, String contents) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(path);
        parcel.writeString(contents);
        return parcel;
    }

    @Test
    public void controlGroupLinesAndTheSubsystemSearch() {
        // A line splits on ":" into hierarchy id, controllers and path. The controllers field may
        // list several names joined by commas.
        ControlGroup cpu = new ControlGroup("3:cpu,cpuacct:/apps/bg_non_interactive");
        assertEquals(3, cpu.hierarchyId);
        assertEquals("cpu,cpuacct", cpu.controllers);
        assertEquals("/apps/bg_non_interactive", cpu.path);
        // An empty controllers field, as in "0::/", gives an empty string, not null.
        assertEquals("", new ControlGroup("0::/").controllers);

        ControlGroup memory = new ControlGroup("4:memory:/");
        Parcel parcel = procFile("/proc/9/cgroup", memory + "\n" + cpu);
        // The Cgroup parcel holds the path and contents, followed by the typed list of groups.
        parcel.writeTypedList(Arrays.asList(memory, cpu));
        parcel.setDataPosition(0);
        Cgroup cgroup = Cgroup.CREATOR.createFromParcel(parcel);
        // findBySubsystem matches any one name in a comma list, so "cpu" and "cpuacct" find the
        // same group. No match gives null.
        assertEquals("cpu,cpuacct", cgroup.findBySubsystem("cpu").controllers);
        assertEquals("cpu,cpuacct", cgroup.findBySubsystem("cpuacct").controllers);
        assertEquals("/", cgroup.findBySubsystem("memory").path);
        assertNull(cgroup.findBySubsystem("cpuset"));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void aControlGroupLineWithoutItsPathIsRefused() {
        // A line with fewer than three fields throws instead of giving a partial group.
        new ControlGroup("3:cpu");
    }

    @Test
    public void statusUidIsTheFirstNumberOfTheUidLine() {
        Parcel parcel = procFile("/proc/9/status", "Name:\tgame\nUid:\t10057\t10057\t10057\t10057\nGid:\t1");
        parcel.setDataPosition(0);
        assertEquals(10057, Status.CREATOR.createFromParcel(parcel).getUid());

        parcel = procFile("/proc/9/status", "Name:\tgame");
        parcel.setDataPosition(0);
        assertEquals(-1, Status.CREATOR.createFromParcel(parcel).getUid());
    }

    @Test
    public void appProcessSurvivesAParcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        // Parcel order is cmdline, pid, then the foreground byte. The package name is the cmdline
        // up to ":".
        parcel.writeString("com.game.app:remote");
        parcel.writeInt(42);
        parcel.writeByte((byte) 1);
        parcel.setDataPosition(0);
        AndroidAppProcess process = AndroidAppProcess.CREATOR.createFromParcel(parcel);
        assertEquals("com.game.app", process.getPackageName());
        assertTrue(process.foreground);

        Parcel copy = Parcel.obtain();
        process.writeToParcel(copy, 0);
        copy.setDataPosition(0);
        AndroidAppProcess back = AndroidAppProcess.CREATOR.createFromParcel(copy);
        assertEquals(42, back.pid);
        assertEquals("com.game.app:remote", back.cmdline);
        // assertSame with true works because autoboxing true yields Boolean.TRUE.
        assertSame(true, back.foreground);
    }
}
