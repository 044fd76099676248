package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: one small in-memory HTTP server on 127.0.0.1 in place of the SDK's back ends
 * (which can't be had here), for runs and tests. {@link #start()} starts it once and points the
 * "dalmetro.server" setting at it. Replies are computed from the requests, in the
 * {code, msg, data} envelope the callers read.
 */
public final class StandInServer {
    /** The setting that points the SDK's server addresses at this machine. */
    public static final String SETTING = "dalmetro.server";

    private static StandInServer instance;

    private final HttpServer server;
    private final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once and points the SDK's setting at it. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(SETTING, instance.url());
        return instance;
    }

    /** The server's base address, such as http://127.0.0.1:12345. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The tracking events collected so far, each with the access token it came with under "access_token". */
    public List<JSONObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            reply = route(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()),
                    body(exchange.getRequestBody()));
        } catch (Exception e) {
            reply = envelope(500, String.valueOf(e.getMessage()), null);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(String path, Map<String, String> query, String body) throws JSONException {
        if (path.equals("/event_center/api/v1/event/collect/")) {
            JSONArray data = new JSONObject(body).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                events.add(data.getJSONObject(i).put("access_token", query.get("access_token")));
            }
            return envelope(0, "ok", null);
        }
        return envelope(404, "no such endpoint: " + path, null);
    }

    static JSONObject envelope(int code, String msg, Object data) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return new JSONObject(reply);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String body(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
