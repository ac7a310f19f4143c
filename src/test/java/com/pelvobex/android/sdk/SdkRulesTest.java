/*
 * Tests, one at a time, smaller pieces that the SDK jobs build on. These are ProgressHandler's
 * toast and progress-dialog messages and ActionQueue's one-task-per-key rule. They also cover
 * HttpGetTask's URL building and reply decoding against a local HttpServer, the encoded query from
 * RequestParams, and JsonParser.parseJsonAt. Reply bodies come from encoded, so the HTTP and
 * parser tests read the same format.
 */
package com.pelvobex.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.util.Base64;

import com.pelvobex.android.sdk.entity.LoginUserInfo;
import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.http.HttpGetTask;
import com.pelvobex.android.sdk.http.JsonResultCallback;
import com.pelvobex.android.sdk.http.ProgressHandler;
import com.pelvobex.android.sdk.util.ActionQueue;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.JsonParser;
import com.pelvobex.android.sdk.util.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The handler's hint messages, and the rules that the SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    /**
     * A body is "0" followed by the JSON in Base64 without line breaks, so parseJsonAt reaches the
     * Base64 text with prefix "0" at offset 0, or with an empty prefix at offset 1.
     */
    private static String encoded(String json) {
        return "0" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void progressHandlerShowsTheToastAndTheProgressDialogAndDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.init(activity);
        ProgressHandler handler = new ProgressHandler(activity, null);

        // Message 101 shows its obj as toast text; each message is handled only once the main
        // looper is idled.
        handler.obtainMessage(101, "hello").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // Message 102 is expected to show a ProgressDialog with the send-request hint string, and
        // 103 to dismiss that same dialog.
        handler.obtainMessage(102).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.pelvobex_hint_progress_send_http_request),
                shadowOf((ProgressDialog) dialog).getMessage().toString());

        handler.obtainMessage(103).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void actionQueueRunsOneTaskPerKeyUntilItIsCompleted() {
        List<String> ran = new ArrayList<>();
        ActionQueue queue = ActionQueue.getInstance();
        // While rule-key's first task is pending, a second submit under that key is dropped, since
        // "second" never runs even after complete. other-key runs on its own, and once rule-key is
        // completed it accepts "third".
        queue.submit("rule-key", () -> ran.add("first"));
        queue.submit("rule-key", () -> ran.add("second"));
        queue.submit("other-key", () -> ran.add("other"));
        queue.complete("rule-key");
        queue.submit("rule-key", () -> ran.add("third"));
        queue.complete("rule-key");
        queue.complete("other-key");
        assertEquals(java.util.Arrays.asList("first", "other", "third"), ran);
    }

    @Test
    public void httpGetTaskJoinsParametersWithQuestionMarkThenAmpersand() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.init(activity);
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port; the handler records each request URI with its
        // User-Agent1 header and answers every call with an encoded {"result":1}.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().toString() + " " + exchange.getRequestHeaders().getFirst("User-Agent1"));
            byte[] body = encoded("{\"result\":1}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            List<JSONObject> replies = Collections.synchronizedList(new ArrayList<>());
            JsonResultCallback callback = new JsonResultCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    replies.add(json);
                }

                @Override
                public void onError() {
                }
            };
            ArrayList<NameValuePair> one = new ArrayList<>();
            one.add(new BasicNameValuePair("x", "2"));
            one.add(new BasicNameValuePair("q", "a b&c"));
            // The base URL already has a query, so parameters are appended with &, and values are
            // percent-encoded: the space becomes %20 and & becomes %26.
            new HttpGetTask(base + "/a.php?v=1", one, "agent-a", callback);
            SdkTestSupport.waitFor(() -> replies.size() == 1);
            // This base has no query, so the parameters start with ?; buildParams("1") is expected
            // to give v=3 and type=1.
            new HttpGetTask(base + "/b.php", RequestParams.buildParams("1"), "agent-b", callback);
            SdkTestSupport.waitFor(() -> replies.size() == 2);
            assertEquals("/a.php?v=1&x=2&q=a%20b%26c agent-a", seen.get(0));
            assertEquals("/b.php?v=3&type=1 agent-b", seen.get(1));
            // The reply JSON is the decoded body, so result 1 survives the prefix and the Base64.
            assertEquals(1, replies.get(1).getInt("result"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void signedQueryKeepsANicknameWithAmpersandAndEqualsAsOneValue() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.startServer();
        SdkTestSupport.init(activity, null);
        // A logged-in entity whose nickname contains & and = checks that the query still splits on
        // & into whole pairs.
        PelvoBexData.getInstance().setLoginJSONResultEntity(
                new LoginUserInfo("{\"uid\":\"7\",\"nickname\":\"Tom & Jerry=1\"}"));
        // The first character of buildParams() is skipped and the rest is Base64-decoded into the
        // plain query.
        String query = new String(Base64.decode(RequestParams.buildParams().substring(1), Base64.DEFAULT));
        String nickname = null;
        for (String pair : query.split("&")) {
            if (pair.startsWith("nickname=")) {
                nickname = URLDecoder.decode(pair.substring("nickname=".length()), "UTF-8");
            }
        }
        assertEquals("Tom & Jerry=1", nickname);
        // The login is cleared so later tests do not see this nickname.
        PelvoBexData.getInstance().clearLoginInfo();
        PelvoBex.getInstance().finish(activity);
    }

    @Test
    public void parseJsonAtSkipsItsPrefixAndRefusesWhatDoesNotFit() throws Exception {
        String body = encoded("{\"result\":1,\"uid\":\"7\"}");
        assertEquals("7", JsonParser.parseJsonAt("0", 0, body).getString("uid"));
        assertEquals("7", JsonParser.parseJsonAt("", 1, body).getString("uid"));
        // Null is expected when the prefix is missing at the offset, on an empty body, for an
        // offset at the end or below zero, and when the decoded text is not JSON.
        assertNull(JsonParser.parseJsonAt("0", 0, body.substring(1)));
        assertNull(JsonParser.parseJsonAt("0", 0, ""));
        assertNull(JsonParser.parseJsonAt("0", body.length(), body));
        assertNull(JsonParser.parseJsonAt("0", -1, body));
        assertNull(JsonParser.parseJsonAt("0", 0, encoded("not json")));
    }
}
