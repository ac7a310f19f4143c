package com.pelvotia.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelvobex.android.sdk.SdkTestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** HttpDataTask run through HttpSession against a local server. */
@RunWith(RobolectricTestRunner.class)
public class HttpDataTaskTest {
    private HttpServer server;
    private final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    private final List<Object[]> results = new ArrayList<>();
    /**
     * The callback must run on the main looper. The results list is not synchronized because only
     * that thread touches it.
     */
    private final HttpDataTask.Callback callback = (task, data, response, error) -> {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        results.add(new Object[] {data, response, error});
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The body is read fully before replying, so the echo holds the whole request
                // body.
                in.transferTo(body);
            }
            // An empty body and a missing X-Game header give "GET /path  null", with two spaces.
            hits.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body
                    + " " + exchange.getRequestHeaders().getFirst("X-Game"));
            byte[] reply = ("echo:" + body).getBytes();
            exchange.getResponseHeaders().add("X-Server", "stand-in");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        // HttpServer picks the longest matching context, so "/missing" wins over "/" for that
        // path.
        server.createContext("/missing", exchange -> {
            // The length 7 matches "no page".
            exchange.sendResponseHeaders(404, 7);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("no page".getBytes());
            }
        });
        server.start();
        // Each test starts a fresh game, so HttpSession and the other singletons are new.
        GameTestSupport.startGame(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private HttpDataTask task(HttpDataTask task, String url) {
        HttpRequest request = new HttpRequest();
        request.setURL(url);
        task.setRequest(request);
        task.setCallback(callback);
        return task;
    }

    @Test
    public void getAndPostHandTheBodyAndTheResponseToTheCallbackOnTheMainThread() {
        HttpSession.getInstance().startTask(task(new HttpDataTask(), base() + "/get?x=1"));
        // waitFor idles the main looper, which is where callbacks are delivered.
        SdkTestSupport.waitFor(() -> results.size() == 1);
        HttpDataTask post = task(new HttpDataTask(), base() + "/post");
        post.getRequest().setHttpMethod("POST");
        post.getRequest().setHttpBody("score=9".getBytes());
        post.getRequest().addHttpHeader("X-Game", "g1");
        HttpSession.getInstance().startTask(post);
        SdkTestSupport.waitFor(() -> results.size() == 2);

        assertEquals("GET /get?x=1  null", hits.get(0));
        assertEquals("POST /post score=9 g1", hits.get(1));
        // The data handed to the callback is the response body, here the echo of "score=9".
        assertArrayEquals("echo:score=9".getBytes(), (byte[]) results.get(1)[0]);
        HttpResponse response = (HttpResponse) results.get(1)[1];
        assertEquals(200, response.getStatusCode());
        // Looked up as "X-server", a different case than the server sent.
        assertEquals("stand-in", response.allHeaders().get("X-server"));
        assertNull(results.get(1)[2]);
    }

    @Test
    public void aRefusedHostIsRetriedOnceOnTheCandidateHost() throws Exception {
        int refused;
        try (ServerSocket socket = new ServerSocket(0)) {
            refused = socket.getLocalPort();
        }
        HttpDataTask task = task(new HttpDataTask(), "http://127.0.0.1:" + refused + "/data?id=3");
        // The candidate includes the live server's port, since the host and port are replaced
        // together.
        task.getRequest().setCandidateHost("127.0.0.1:" + server.getAddress().getPort());
        HttpSession.getInstance().startTask(task);
        SdkTestSupport.waitFor(() -> results.size() == 1);
        // Exactly one hit: the refused attempt never reached the server, and the retry ran once.
        assertEquals(Collections.singletonList("GET /data?id=3  null"), hits);
        assertEquals(200, ((HttpResponse) results.get(0)[1]).getStatusCode());
        // The final URL shows the swapped host and port, with path and query kept.
        assertEquals(base() + "/data?id=3", task.getRequest().getFinalURL());
    }

    @Test
    public void aTaskForJniReportsThroughTheNativeHost() {
        // A JNI task reports to the native host rather than the callback, so results stays empty
        // even though a callback is set.
        HttpDataTask task = task(HttpDataTask.createForJni(), base() + "/native");
        task.setTaskId(7);
        HttpSession.getInstance().startTask(task);
        SdkTestSupport.waitFor(() -> !GameTestSupport.hostLog().isEmpty());
        // length=5 is the reply "echo:" for an empty body.
        assertEquals("didNativeComlection task=7 length=5 status=200 error=no", GameTestSupport.hostLog().get(0));
        assertTrue(results.isEmpty());
    }

    @Test
    public void anErrorStatusFinishesTheTaskWithItsStatusAndAnError() {
        HttpSession.getInstance().startTask(task(new HttpDataTask(), base() + "/missing"));
        SdkTestSupport.waitFor(() -> results.size() == 1);
        assertEquals(404, ((HttpResponse) results.get(0)[1]).getStatusCode());
        // The error is set even though a response with its status arrived.
        assertNotNull(results.get(0)[2]);

        HttpDataTask task = task(HttpDataTask.createForJni(), base() + "/missing");
        task.setTaskId(8);
        HttpSession.getInstance().startTask(task);
        SdkTestSupport.waitFor(() -> !GameTestSupport.hostLog().isEmpty());
        // Only the start and end are checked; the middle, including the length, is left open.
        assertTrue(GameTestSupport.hostLog().get(0), GameTestSupport.hostLog().get(0).startsWith("didNativeComlection task=8 "));
        assertTrue(GameTestSupport.hostLog().get(0), GameTestSupport.hostLog().get(0).endsWith(" status=404 error=yes"));
    }

    @Test
    public void aCancelledTaskReportsNothing() throws Exception {
        HttpDataTask task = task(new HttpDataTask(), base() + "/cancelled");
        // The task is cancelled before it starts. The request still reaches the server (one hit),
        // but nothing must be reported.
        task.didCancel();
        HttpSession.getInstance().startTask(task);
        HttpDataTask after = task(new HttpDataTask(), base() + "/after");
        SdkTestSupport.waitFor(() -> hits.size() == 1);
        // Gives the cancelled task time to finish, so a late callback would show up in results.
        Thread.sleep(200);
        HttpSession.getInstance().startTask(after);
        SdkTestSupport.waitFor(() -> results.size() == 1);
        assertEquals("GET /after  null", hits.get(1));
        // A further pause and idle must still leave one result, which only the later task
        // produced.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }
}
