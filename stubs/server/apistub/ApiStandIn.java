/*
 * Stand-in for the app's servers, which cannot be had: http://api.example (every call in
 * Config/Constants and the request classes) and http://secondhand.example (the version check in
 * AbsCheckVersionTask). A small working replacement built on the JDK's com.sun.net.httpserver and
 * Jackson: it keeps its data in memory, stores what the app sends and answers from what it stores
 * (see Backend). Its starting data (cities, districts, hot areas, communities, option lists,
 * companies) is apistub/data.json; accounts come from registration only.
 *
 * The app reaches it as an HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=PORT), so request
 * lines arrive in absolute form ("POST http://api.example/Agent/Register HTTP/1.1"); origin-form
 * requests (curl without a proxy) are taken by their Host header, and a loopback host serves the
 * api.example calls.
 *
 * Run on its own: java -cp <classes>:<jackson jars> apistub.ApiStandIn [port, default 8089]
 * In a test: ApiStandIn s = ApiStandIn.start(0); ... s.port() ... s.stop();
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiStandIn {

    public static final int DEFAULT_PORT = 8089;

    private final HttpServer server;
    private final ExecutorService pool;
    private final Backend backend;

    private ApiStandIn(HttpServer server, ExecutorService pool, Backend backend) {
        this.server = server;
        this.pool = pool;
        this.backend = backend;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiStandIn s = start(port);
        System.out.println("API stand-in for http://api.example and http://secondhand.example on 127.0.0.1:"
                + s.port() + " (use it as the HTTP proxy)");
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with fresh data; returns the running instance. */
    public static ApiStandIn start(int port) throws IOException {
        Backend backend = new Backend();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        ApiStandIn s = new ApiStandIn(server, pool, backend);
        server.createContext("/", s::handle);
        server.setExecutor(pool);
        server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /**
     * Sets the version the secondhand.example version check holds. An app whose versionName is
     * lower is told to upgrade, with this description; apk (may be null) is served at the url it
     * is given.
     */
    public void setLatestVersion(String versionName, String description, byte[] apk) {
        backend.setLatestVersion(versionName, description, apk);
    }

    /** Moves the stand-in's clock on by whole days, as if they had passed (listings fall due for refresh). */
    public void passDays(int days) {
        backend.passDays(days);
    }

    // ---- HTTP plumbing -------------------------------------------------------------------

    /** One request: host, path, all parameters (query, form body, multipart fields) and file parts. */
    static final class Req {
        final String method, host, path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, Part> files = new HashMap<>();

        Req(String method, String host, String path) {
            this.method = method;
            this.host = host;
            this.path = path;
        }

        String get(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String key) {
            return params.getOrDefault(key, List.of());
        }

        void add(String key, String value) {
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** A multipart file part; filename is the basename of what the client sent. */
    record Part(String filename, String contentType, byte[] data) {
    }

    /** A non-JSON answer (pictures, backup files, the APK); status 404 when data is null. */
    record Raw(byte[] data, String contentType) {
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] body = ex.getRequestBody().readAllBytes();
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                if (host == null) {
                    host = "";
                }
                int colon = host.lastIndexOf(':');
                if (colon > 0 && !host.endsWith("]")) {
                    host = host.substring(0, colon);
                }
            }
            Req req = new Req(ex.getRequestMethod(), host.toLowerCase(Locale.ROOT), uri.getRawPath());
            parseForm(req, uri.getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                parseMultipart(req, type, body);
            } else if (body.length > 0) {
                parseForm(req, new String(body, StandardCharsets.UTF_8));
            }

            Object answer;
            try {
                answer = backend.call(req);
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = Backend.env(-1, "服务器内部错误", null);
            }
            byte[] out;
            int status = 200;
            if (answer instanceof Raw raw) {
                ex.getResponseHeaders().set("Content-Type", raw.contentType());
                out = raw.data() == null ? new byte[0] : raw.data();
                status = raw.data() == null ? 404 : 200;
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                out = Backend.JSON.writeValueAsBytes(answer);
            }
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    /** key=value&... with URL decoding (UTF-8); keys may repeat (rootPic[]). */
    private static void parseForm(Req req, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            req.add(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** multipart/form-data: text parts become parameters, parts with a filename become files. */
    private static void parseMultipart(Req req, String contentType, byte[] body) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipCrlf(body, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) {
                break;
            }
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = null, filename = null, type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    filename = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    String base = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1);
                    req.files.put(name, new Part(base, type, content));
                } else {
                    req.add(name, new String(content, StandardCharsets.UTF_8).replaceAll("(\r\n)+$", ""));
                }
            }
            pos = next + 2;
        }
    }

    private static String headerParam(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

