/*
 * Robolectric tests for the JSON POST path of FGBaseActionV2, run against a local JDK HttpServer.
 * The server records each request body and replies with JSON whose code is 2011 for paths ending
 * in "invalid" and 1000 otherwise, using whatever HTTP status the test has set. An anonymous
 * subclass copies the code into the data map and records token-invalid calls, while an observer
 * stores a copy of each FData it receives. The tests then poll the main looper and assert on those
 * lists.
 */
package com.fg.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FGBaseActionV2Test {
    private HttpServer server;
    /**
     * Request bodies in arrival order, added on the server's handler thread and polled by
     * awaitRequests.
     */
    private final List<String> bodies = new ArrayList<>();
    /**
     * HTTP status used for every reply; tests set it to 500 to force failures.
     */
    private int status = 200;
    private final List<FData> results = new ArrayList<>();
    /**
     * Request types that reached handlerTokenInvaild, in call order.
     */
    private final List<Integer> tokenInvalid = new ArrayList<>();
    private FGBaseActionV2 action;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back from the server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Only paths ending in "invalid" get code 2011; every other path gets 1000.
            String user = exchange.getRequestURI().getPath().endsWith("invalid") ? "2011" : "1000";
            byte[] reply = ("{\"code\":" + user + ",\"message\":\"hello\"}").getBytes(StandardCharsets.UTF_8);
            // status is read on each request, so a change made before sending takes effect; the
            // body stays the same JSON even on 500.
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        action = new FGBaseActionV2(RuntimeEnvironment.getApplication()) {
            @Override
            public void jsonRequestHandle(JSONObject jsonResponse, int requestType, int code, FGPostBean bean) {
                // The tests expect the server's code under "code" in each notified FData's data.
                getMap().put("code", code);
            }

            @Override
            public void requestFailed(VolleyError error, int requestType, FGPostBean bean) {
            }

            @Override
            public void handlerTokenInvaild(int requestType, HashMap<String, Object> dataMap) {
                tokenInvalid.add(requestType);
            }
        };
        action.setContext(RuntimeEnvironment.getApplication());
        action.addObserver((o, arg) -> {
            FData d = (FData) arg;
            FData copy = new FData();
            copy.setRequestType(d.getRequestType());
            copy.setSuccess(d.isSuccess());
            copy.setMessage(d.getMessage());
            // Copying the map keeps a recorded result from changing if the same map is changed
            // later.
            copy.setData(new HashMap<>(d.getData()));
            results.add(copy);
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Volley delivers responses on the main looper, so this idles it every 20 ms for up to 10 s.
     * It then asserts exactly count results, so extra notifications also fail.
     */
    private void awaitResults(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, results.size());
    }

    /** Waits until the server has had this many requests, then lets what they caused reach the observers. */
    private void awaitRequests(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (bodies.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The server having seen the request does not mean the response has been handled, so this
        // waits briefly before idling. That way a late notification lands before a test checks
        // that none came.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jsonRequestPostsTheBodyAndNotifiesObservers() throws Exception {
        HashMap<String, String> body = new HashMap<>();
        body.put("user", "a b");
        // The body {user: "a b"} is sent form-encoded, with the space becoming "+", as asserted
        // below.
        action.jsonRequest(new FGPostBean(url("/login"), 103, body));
        awaitResults(1);
        FData d = results.get(0);
        assertTrue(d.isSuccess());
        assertEquals(103, d.getRequestType());
        assertEquals(1000, d.getData().get("code"));
        assertEquals("hello", d.getMessage());
        assertEquals("user=a+b", bodies.get(0));
        assertTrue(tokenInvalid.isEmpty());
    }

    @Test
    public void invalidTokenCallsTheHookAndStillReachesTheHandler() throws Exception {
        // The /invalid path returns code 2011, so request type 104 must reach the hook once while
        // the handler still stores the code.
        action.jsonRequest(new FGPostBean(url("/invalid"), 104, new HashMap<>()));
        awaitResults(1);
        assertEquals(List.of(104), tokenInvalid);
        assertEquals(2011, results.get(0).getData().get("code"));
    }

    @Test
    public void failureIsReportedOnlyAtTheSecondTry() throws Exception {
        // From here on every reply is a 500, which Volley treats as an error.
        status = 500;
        FGPostBean bean = new FGPostBean(url("/fail"), 7, new HashMap<>());
        action.jsonRequest(bean);
        awaitRequests(1);
        assertTrue(results.isEmpty());
        // After the first failure no observer is notified and the bean does not ask for a retry.
        assertFalse(bean.isShowRetry());
        // Sending the same bean again: this second failure is reported, and the bean now asks for
        // a retry.
        action.jsonRequest(bean);
        awaitResults(1);
        assertFalse(results.get(0).isSuccess());
        assertTrue(bean.isShowRetry());
        // On the failure path the handler never ran, so no code is in the data.
        assertNull(results.get(0).getData().get("code"));
    }

    @Test
    public void afterASuccessTheNextFailureIsAgainSilentAtFirst() throws Exception {
        action.jsonRequest(new FGPostBean(url("/ok"), 7, new HashMap<>()));
        awaitResults(1);
        status = 500;
        FGPostBean bean = new FGPostBean(url("/fail"), 7, new HashMap<>());
        action.jsonRequest(bean);
        // The count of 2 includes the earlier /ok request.
        awaitRequests(2);
        // After a success the first failure is silent again, so only the success has been
        // recorded.
        assertEquals(1, results.size());
        action.jsonRequest(bean);
        awaitResults(2);
        assertFalse(results.get(1).isSuccess());
    }
}
