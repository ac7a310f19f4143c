/*
 * Drives GameActivity and its account and Partytrack plug-ins through one scripted session against
 * a local account server. The steps are guest login, a repeated login, Facebook binding, logout, a
 * second guest login, a tracked purchase and a raw HttpDataTask GET. Each account step waits on
 * the count of results the activity has collected. The main looper is idled by hand throughout,
 * since Robolectric runs posted callbacks only when asked.
 */
package com.pelvotia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.pelvotia.lib.HttpDataTask;
import com.pelvotia.lib.HttpRequest;
import com.pelvotia.lib.HttpSession;

import accountserver.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs GameActivity under Robolectric (the Android host here) against the account server
 * stand-in, and drives a short session, printing what comes back. Run with: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

    /** Runs the main looper until the game has this many results, for at most ten seconds. */
    private static void awaitResults(GameActivity game, int count) throws InterruptedException {
        // The deadline is wall-clock time, ten seconds from the call, checked before each idle.
        long end = System.currentTimeMillis() + 10000;
        while (game.results.size() < count) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no result came back; results so far: " + game.results);
            }
            // Runs whatever has been posted to the main looper, which is where finished tasks and
            // plug-in messages are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        AccountServer server = AccountServer.start(0);
        server.addApp("1001", "key1001");
        // Set before the activity and its plug-ins are created below.
        System.setProperty("pelvobex.server.url", server.baseUrl());
        System.out.println("[example] account server stand-in at " + server.baseUrl());

        // setup() takes the activity through create, start and resume, so the plug-ins are added
        // and started here.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();

        System.out.println("[example] guest login");
        game.account.login();
        awaitResults(game, 1);
        String firstAccount = game.account.getAccountId();

        System.out.println("[example] second login() while logged in");
        // No result is expected, so there is no count to wait for: it sleeps 200 ms, idles once,
        // and then checks that the count is still 1.
        game.account.login();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[example] " + (game.results.size() == 1 ? "nothing started: the plug-in is logged in already"
                : "unexpected: " + game.results));

        System.out.println("[example] Facebook binding, answering the Facebook login screen as user fb-user-42");
        game.account.bindingAccount();
        // Takes the screen the binding started for a result and answers it with RESULT_OK and the
        // user id, which reaches GameActivity.onActivityResult.
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-user-42"));
        awaitResults(game, 2);

        System.out.println("[example] logout");
        game.account.logout();
        awaitResults(game, 3);

        System.out.println("[example] guest login again");
        game.account.login();
        awaitResults(game, 4);
        // Prints true only if the second guest login came back with the account id of the first.
        System.out.println("[example] same account as the first login: " + firstAccount.equals(game.account.getAccountId()));

        System.out.println("[example] purchase tracked with Partytrack");
        game.analysis.trackChargeSuccess();
        // Idling delivers the posted tracking, after which its lines can be read from the
        // Partytrack log tag.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Partytrack")) {
            System.out.println("[partytrack] " + item.msg);
        }

        String url = server.baseUrl() + "/gact_hk.php?gact=401&v=2";
        System.out.println("[example] HttpDataTask GET " + url);
        HttpDataTask task = new HttpDataTask();
        HttpRequest request = new HttpRequest();
        request.setURL(url);
        task.setRequest(request);
        // A one-element array lets the callback lambda store its text in a local it cannot
        // reassign.
        String[] http = {null};
        task.setCallback((t, data, response, error) -> http[0] = error != null ? "error " + error.getMessage()
                : "status " + response.getStatusCode() + " " + response.getDescription() + ", "
                        + (data == null ? 0 : data.length) + " bytes");
        HttpSession.getInstance().startTask(task);
        long end = System.currentTimeMillis() + 10000;
        // Unlike awaitResults this loop does not throw on timeout; after ten seconds it prints
        // null.
        while (http[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("[http] " + http[0]);

        // The activity is torn down before the server stops.
        controller.pause().stop().destroy();
        server.stop();
        System.out.println("[example] done");
    }
}
