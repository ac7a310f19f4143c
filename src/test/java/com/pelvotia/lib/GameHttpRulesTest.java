package com.pelvotia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

/** The rules under HttpDataTask: JavaHttp's status and header reading, the candidate URL rewrite. */
@RunWith(RobolectricTestRunner.class)
public class GameHttpRulesTest {

    /**
     * The task has no session or callback, so JavaHttp's steps can be driven one at a time.
     */
    private static HttpDataTask taskFor(String url) {
        HttpDataTask task = new HttpDataTask();
        HttpRequest request = new HttpRequest();
        request.setURL(url);
        task.setRequest(request);
        return task;
    }

    @Test
    public void javaHttpReadsTheStatusAndTheLastValueOfEachHeader() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("X-Dup", "first");
            exchange.getResponseHeaders().add("X-Dup", "second");
            // Length -1 means no body. The repeated header shows which value is kept.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            HttpDataTask task = taskFor("http://127.0.0.1:" + server.getAddress().getPort() + "/missing");
            JavaHttp http = task.getJavaHttp();
            assertTrue(http.startRequest());
            assertTrue(http.queryResponse());
            http.disconnect();
            assertEquals(404, task.m_response.getStatusCode());
            assertEquals("Not Found", task.m_response.getDescription());
            // Looked up as "X-dup", a different case than sent. Of the repeated values, the last
            // one is kept.
            assertEquals("second", task.m_response.allHeaders().get("X-dup"));
            // A 404 reply is not an error at this level, so m_error stays null.
            assertNull(task.m_error);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void javaHttpRecordsAnErrorWhenTheHostRefuses() throws Exception {
        int refused;
        // Binding and closing a socket leaves a port with no listener, so the connection is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            refused = socket.getLocalPort();
        }
        HttpDataTask task = taskFor("http://127.0.0.1:" + refused + "/");
        JavaHttp http = task.getJavaHttp();
        assertTrue(http.startRequest());
        assertFalse(http.queryResponse());
        assertEquals(-1, task.m_error.getCode());
        assertTrue(task.m_error.getMessage().contains("Connection refused"));
    }

    @Test
    public void performCandidateKeepsTheSchemeAndPathAndSwapsTheHost() {
        // The candidate replaces host and port together, so 8443 is dropped. Scheme, path and
        // query are kept, and the recorded error is cleared.
        HttpDataTask task = taskFor("https://a.example:8443/p/q?x=1");
        task.getRequest().setCandidateHost("b.example");
        task.recordHttpError(-1, "refused");
        task.performCandidate();
        assertEquals("https://b.example/p/q?x=1", task.getRequest().getFinalURL());
        assertNull(task.m_error);

        task = taskFor("http://a.example");
        // A port given with the candidate is kept. A URL with no path gets none added.
        task.getRequest().setCandidateHost("b.example:81");
        task.performCandidate();
        assertEquals("http://b.example:81", task.getRequest().getFinalURL());
    }
}
