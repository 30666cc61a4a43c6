/*
 * Starts a throwaway HTTP server on loopback that serves one 2500-byte body, and downloads it with
 * NetUtil.downFile to a temp file. Comparing the file length to 2500 catches a final partial
 * buffer that gets dropped.
 */
package com.zennoza.secondhand.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

    /** A download whose size is no multiple of the buffers keeps its last bytes. */
    @Test
    public void downloadedFileKeepsEveryByte() throws Exception {
        // Port 0 lets the OS pick a free port; the URL below reads the real port back.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upgrade.apk", exchange -> {
            // 2500 is an awkward size for a buffer. With a 1024-byte buffer, for example, it gives
            // two full reads and a 452-byte tail.
            exchange.sendResponseHeaders(200, 2500);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[2500]);
            }
        });
        server.start();
        try {
            File dest = File.createTempFile("upgrade", ".apk");
            NetUtil.downFile(dest, "http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade.apk");
            assertEquals(2500, dest.length());
        } finally {
            // Stopping the server in finally releases the port even when the assertion fails.
            server.stop(0);
        }
    }
}
