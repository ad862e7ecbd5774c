/*
 * Runs a local JDK HTTP server and a Retrofit 1 client for LogRestClient. The client's error
 * handler, request interceptor, profiler and HTTP client are all HttpInterceptor.INSTANCE. The
 * server's handler writes the request count, the body and two headers into fields, which the tests
 * read once the synchronous call has returned. The status field sets the code the server answers
 * with. setUp initialises Container and PhoneInfo before the client is built, and tearDown stops
 * the server.
 */
package com.velvafen.mobile.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.InputStreamUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

@RunWith(RobolectricTestRunner.class)
public class HttpInterceptorTest {
    private HttpServer server;
    private LogRestClient client;
    /**
     * The status the handler answers with; it is 200 unless a test changes it before calling.
     */
    private int status = 200;
    private int requests;
    private String body;
    private String verificationHash;
    private String appName;

    @Before
    public void setUp() throws IOException {
        Container.init(RuntimeEnvironment.getApplication());
        PhoneInfo.init(RuntimeEnvironment.getApplication(), PhoneInfo.APP_NAME_ANDROID_BRITERIA);
        // Port 0 lets the system pick a free port, which is read back when the endpoint is built;
        // a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // No executor is set, so the handler runs on the thread that start() creates, one exchange
        // at a time.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests++;
                // The body is read in full before answering, so it is the exact encoded form that
                // the hash covers.
                body = InputStreamUtils.InputStreamTOString(exchange.getRequestBody());
                verificationHash = exchange.getRequestHeaders().getFirst("Verification-Hash");
                appName = exchange.getRequestHeaders().getFirst("App-Name");
                // The same ok body goes back whatever the status, and its length is sent as
                // Content-Length.
                byte[] answer = "{\"status\":\"ok\",\"content\":{}}".getBytes("UTF-8");
                exchange.sendResponseHeaders(status, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        client = new RestAdapter.Builder()
                .setEndpoint("http://127.0.0.1:" + server.getAddress().getPort())
                .setConverter(new JsonConvert())
                .setErrorHandler(HttpInterceptor.INSTANCE)
                .setRequestInterceptor(HttpInterceptor.INSTANCE)
                .setProfiler(HttpInterceptor.INSTANCE)
                .setClient(HttpInterceptor.INSTANCE)
                .build().create(LogRestClient.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void requestCarriesHeadersAndHashOfItsBody() {
        assertTrue(client.appLog("[1]").isOk());

        // The list travels form-encoded in the field logList, so [1] arrives as %5B1%5D.
        assertEquals("logList=%5B1%5D", body);
        // The hash is recomputed over the body as the server received it and must match the header
        // the client sent.
        assertEquals(HttpInterceptor.computeHash(body), verificationHash);
        assertEquals("a-briteria", appName);
    }

    @Test
    public void serverErrorBlocksTheUrlForAWhile() {
        // Every answer is now a 500, with the same ok body.
        status = 500;
        for (int i = 0; i < 2; i++) {
            try {
                client.appLog("[]");
                // Reached only if a call returns normally; the AssertionError it throws is not a
                // RetrofitError, so the catch below lets it through.
                fail();
            } catch (RetrofitError e) {
                // Both calls fail with status 500. With two calls and one request, the second 500
                // is produced without reaching the server.
                assertEquals(500, e.getResponse().getStatus());
            }
        }
        assertEquals(1, requests);
    }
}
