/*
 * Tests that a BaseCallback<LoginResponse> turns a real HTTP reply into either onResponse or
 * onError, and that it calls back on the main thread. Before each test, setUp starts a loopback
 * HTTP server with three paths and sets up OkHttpUtils with a client that uses no proxy. tearDown
 * stops the server. post() sends a form and then runs the Robolectric main looper until the
 * callback marks its Outcome done, or until ten seconds pass. The /login handler stores the raw
 * form body in receivedForm, which the first test reads once the callback has run.
 */
package com.zenledor.cn.anjieyu.net;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BaseCallback over a real HTTP exchange, as every screen's request runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseCallbackTest {

    private HttpServer server;
    private String base;
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile String receivedForm;

    /** What reached the callback, and whether on the main thread. */
    private static class Outcome {
        /**
         * Volatile because the callback sets it on its own thread while post() polls it. The other
         * fields are written before done is set, so they are visible once done reads true.
         */
        volatile boolean done;
        LoginResponse response;
        Exception error;
        boolean onMain;
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port. The real port is read back when base is built
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                receivedForm = read(exchange.getRequestBody());
                // A 200 reply with a cookie_token field, which the first test expects to find
                // parsed in the response.
                reply(exchange, 200, "{\"cookie_token\":\"ct-42\"}");
            }
        });
        server.createContext("/fail", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The same JSON body as /login but with status 500, so only the status can send
                // this reply to onError.
                reply(exchange, 500, "{\"cookie_token\":\"ct-42\"}");
            }
        });
        server.createContext("/html", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Status 200 with a body that is not JSON, so the failure can only come from
                // parsing.
                reply(exchange, 200, "<html>busy</html>");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        OkHttpUtils.initClient(new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).build());
    }

    @After
    public void tearDown() {
        // stop(0) does not wait for open exchanges. Each test gets a fresh server on a new port.
        server.stop(0);
    }

    @Test
    public void replyIsParsedIntoTheDeclaredTypeAndDeliveredOnTheMainThread() {
        // before a token is saved the app sends a null token; the request must still go out
        Outcome outcome = post("/login", null);
        assertNull(outcome.error);
        assertEquals("ct-42", outcome.response.getCookie_token());
        assertTrue(outcome.onMain);
        // The token parameter with a null value is left out of the encoded body, so only the
        // mobile pair reaches the server.
        assertEquals("mobile=13800000000", receivedForm);
    }

    @Test
    public void serverErrorAndUnreadableReplyEndInOnError() {
        // Both paths go through the same checks. The path is passed as the assertion message, so a
        // failure shows which reply broke.
        for (String path : new String[]{"/fail", "/html"}) {
            Outcome outcome = post(path, "t");
            assertNull(path, outcome.response);
            assertNotNull(path, outcome.error);
            assertTrue(path, outcome.onMain);
        }
    }

    private Outcome post(String path, String token) {
        final Outcome outcome = new Outcome();
        OkHttpUtils.post().url(base + path)
                .addParams("token", token)
                .addParams("mobile", "13800000000")
                .build()
                .execute(new BaseCallback<LoginResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        outcome.error = e;
                        // True only when the callback runs on the thread that owns the main
                        // looper.
                        outcome.onMain = Looper.myLooper() == Looper.getMainLooper();
                        outcome.done = true;
                    }

                    @Override
                    public void onResponse(LoginResponse response, int id) {
                        outcome.response = response;
                        outcome.onMain = Looper.myLooper() == Looper.getMainLooper();
                        outcome.done = true;
                    }
                });
        // The deadline is ten seconds from now. A callback that never fires ends in the assertion
        // below rather than hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!outcome.done && System.currentTimeMillis() < end) {
            // Runs whatever is queued on the main looper, so a delivery posted to the main thread
            // can happen while the test thread waits here.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 10 ms pause gives the network thread time between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no callback for " + path, outcome.done);
        return outcome;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop ends when read returns -1 at end of stream (or 0).
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length sent is the byte count, not the character count. For "<html>busy</html>" it
        // is 17.
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        // Closing the response body finishes the exchange.
        out.close();
    }
}
