/*
 * Starts PelvoBexMenuService from the intent that MenuServiceHelper.startMenuService sends, then
 * checks its MenuReceiver and ForegroundWatcher through the welcome-toast flag in PelvoBexData.
 * topActivityIn sets the running task's top activity in the shadow ActivityManager, and the
 * watcher reacts to changes in it. Each flag check clears the flag, sends a broadcast named by the
 * package plus an action suffix and drains the main looper before reading the flag.
 */
package com.pelvobex.android.sdk.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.pelvobex.android.sdk.MenuServiceHelper;
import com.pelvobex.android.sdk.SdkTestSupport;
import com.pelvobex.android.sdk.entity.PelvoBexData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

/** The menu service started with the intent that MenuServiceHelper sends. */
@RunWith(RobolectricTestRunner.class)
public class PelvoBexMenuServiceTest {
    private Application app;
    private String pkg;
    private ServiceController<PelvoBexMenuService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        topActivityIn(pkg);
        // The flag starts false, so each test sees only what the service sets.
        PelvoBexData.getInstance().setCanShowWelcomeToast(false);
    }

    @After
    public void tearDown() {
        // Destroys only a service that got as far as creating a watcher; the empty-package test
        // stops itself and has none, and controller is null if start was never called.
        if (controller != null && controller.get().watcher != null) {
            controller.destroy();
        }
    }

    private void topActivityIn(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".GameActivity");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Starts the service as MenuServiceHelper.startMenuService does. */
    private PelvoBexMenuService start(String packageName) {
        MenuServiceHelper.startMenuService(app, packageName);
        Intent intent = shadowOf(app).getNextStartedService();
        // Runs onCreate, then onStartCommand with start id 1, as for a first start.
        controller = Robolectric.buildService(PelvoBexMenuService.class, intent).create().startCommand(0, 1);
        return controller.get();
    }

    private boolean flagAfter(String action, int code) {
        PelvoBexData.getInstance().setCanShowWelcomeToast(false);
        app.sendBroadcast(new Intent(pkg + action).putExtra("APPAAME_CODE", code));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return PelvoBexData.getInstance().isCanShowWelcomeToast();
    }

    @Test
    public void loginAndBindBroadcastsLetTheWelcomeToastShowAgain() {
        PelvoBexMenuService service = start(pkg);
        MenuReceiver receiver = service.receiver;
        // A second start command must keep the same receiver rather than register another one.
        controller.startCommand(0, 2);
        assertSame(receiver, service.receiver);

        assertTrue(flagAfter("_APPAAME_ACTION_LOGIN", 35));
        assertTrue(flagAfter("_APPAAME_ACTION_BIND", 36));
        // A login broadcast with code 3 leaves the flag false, while 35 on login and 36 on bind
        // set it.
        assertFalse(flagAfter("_APPAAME_ACTION_LOGIN", 3));
    }

    @Test
    public void watcherReportsForegroundThenBackgroundAndStopsOnDestroy() {
        // The game begins in the background, so bringing its activity to the top is a change the
        // watcher broadcasts on appForegroundAction.
        topActivityIn("com.other.app");
        PelvoBexMenuService service = start(pkg);
        ForegroundWatcher watcher = service.watcher;
        boolean[] foreground = {false};
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                foreground[0] = true;
            }
        }, new IntentFilter(service.appForegroundAction));
        topActivityIn(pkg);
        SdkTestSupport.waitFor(() -> foreground[0]);
        // Coming to the foreground leaves the flag false; going back to the background is what
        // sets it.
        assertFalse(PelvoBexData.getInstance().isCanShowWelcomeToast());

        topActivityIn("com.other.app");
        SdkTestSupport.waitFor(() -> PelvoBexData.getInstance().isCanShowWelcomeToast());

        controller.destroy();
        // After destroy the watcher task is expected to finish and the receiver to be gone, so a
        // login broadcast no longer sets the flag.
        SdkTestSupport.waitFor(() -> watcher.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(flagAfter("_APPAAME_ACTION_LOGIN", 35));
    }

    @Test
    public void startWithAnEmptyPackageNameStopsTheServiceAndRegistersNothing() {
        PelvoBexMenuService service = start("");
        // An empty package name makes the service stop itself before it creates a receiver or a
        // watcher.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.receiver);
        assertNull(service.watcher);
    }
}
