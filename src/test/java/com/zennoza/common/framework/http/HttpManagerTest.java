/*
 * Runs HttpManager against a loopback HttpServer started afresh for each test: /ok answers a JSON
 * object, /broken the same kind of body with status 500, and /list a JSON array while recording
 * the raw query it got. Tests that use a plain URL reach the server directly by its base address;
 * the GET test sends ListRequest to its annotated host and points the proxy properties at the
 * server so that /list answers it. The after step stops the server and clears both proxy
 * properties so they do not carry into the next test.
 */
package com.zennoza.common.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.zennoza.common.framework.http.annotation.ApiName;
import com.zennoza.common.framework.http.annotation.HttpRequestMethod;
import com.zennoza.common.framework.http.annotation.RequestUrl;
import com.zennoza.common.framework.http.annotation.RequiredParam;
import com.zennoza.secondhand.model.response.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private HttpServer server;
    private String base;
    private String query;

    @RequestUrl(url = "http://api.test")
    @ApiName("/list")
    @HttpRequestMethod("GET")
    static class ListRequest extends BaseRequest {
        @RequiredParam("q")
        String q = "a b&c=d";

        @Override
        public Bundle putAddintionalParams() {
            return null;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Clears a proxy host left by another test so the direct requests to base go straight to
        // the server.
        System.clearProperty("http.proxyHost");
        // Port 0 lets the system pick a free port; the chosen one is read back below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ok", exchange -> {
            byte[] body = "{\"code\":1,\"description\":\"好\",\"response\":{\"n\":2}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/broken", exchange -> {
            byte[] body = "{\"code\":1}".getBytes(StandardCharsets.UTF_8);
            // The body is the same kind of valid JSON, so a null result comes from the status
            // alone.
            exchange.sendResponseHeaders(500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/list", exchange -> {
            // The raw query keeps its percent-encoding, so the test decodes it itself.
            query = exchange.getRequestURI().getRawQuery();
            byte[] body = "[{\"code\":1,\"description\":\"好\"}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** A GET request keeps &, = and spaces inside its value; an array reply gives the asked type. */
    @Test
    public void getRequestEncodesValuesAndArrayReplyGivesTypedElements() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        List<BaseResponse> list = HttpManager.getInstance(RuntimeEnvironment.getApplication())
                .requestForPlainTextWithArrayResp(new ListRequest(), BaseResponse.class);

        // ListRequest adds no extra values, so the query is q alone and everything after "q=" is
        // its encoded value.
        assertEquals("a b&c=d", URLDecoder.decode(query.substring("q=".length()), "UTF-8"));
        assertEquals("好", list.get(0).getDescription());
    }

    @Test
    public void replyBecomesResponseObject() throws Exception {
        BaseResponse<?> response = HttpManager.getInstance(RuntimeEnvironment.getApplication())
                .requestForPlainTextGet(base + "/ok", BaseResponse.class);
        assertEquals(1, response.getCode());
        assertEquals("好", response.getDescription());
    }

    @Test
    public void non200ReplyGivesNull() throws Exception {
        assertNull(HttpManager.getInstance(RuntimeEnvironment.getApplication())
                .requestForPlainTextGet(base + "/broken", BaseResponse.class));
    }
}
