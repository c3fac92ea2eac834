/*
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1. Every endpoint is
 * POST /api/<endpoint> with a form body (update_profile_pic: multipart) and answers JSON computed
 * by Store; stored pictures are served at GET /uploads/<name>, the plans at GET /pricing.
 * Run: java -cp <classes>:<gson> backend.BackendServer <port>
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private final HttpServer server;
    private volatile Store store = Store.seeded();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with a fresh seeded state; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Drops every change: the state is seeded afresh (tests share one server). */
    public void reset() {
        store = Store.seeded();
    }

    public static void main(String[] args) {
        BackendServer s = start(Integer.parseInt(args[0]));
        System.out.println("http://" + s.server.getAddress().getAddress().getHostAddress() + ":" + s.port() + "/api/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = server.getAddress().getAddress().getHostAddress() + ":" + port();
            if (path.startsWith("/api/")) {
                Map<String, String> p = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                read(ex, p, files);
                Map<String, Object> reply = store.call(path.substring(5), p, files.get("user_pic"), "http://" + host + "/");
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/") && store.picture(path.substring(9)) != null) {
                send(ex, 200, "image/jpeg", store.picture(path.substring(9)));
            } else if (path.equals("/pricing")) {
                send(ex, 200, "text/plain; charset=utf-8", store.pricing().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** Form fields into p (keys trimmed), multipart file parts into files. */
    private static void read(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/") && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
            // ISO-8859-1 keeps every byte as one char, so file parts come back unchanged
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find()) continue;
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, split).contains("filename=")) files.put(name.group(1).trim(), bytes);
                else p.put(name.group(1).trim(), new String(bytes, StandardCharsets.UTF_8));
            }
            return;
        }
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8").trim(), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
