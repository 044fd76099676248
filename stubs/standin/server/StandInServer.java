package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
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

import javax.imageio.ImageIO;

/**
 * Server stand-in: one small in-memory HTTP server on 127.0.0.1 in place of the SDK's back ends
 * (which can't be had here), for runs and tests. {@link #start()} starts it once and points the
 * "dalmetro.server" setting at it. Replies are computed from the requests, in the
 * {code, msg, data} envelope the callers read. It collects tracking events, serves the
 * share-content list that {@link #addShareContent} fills, draws thumbnails at /thumb.png, and
 * runs the account service ({@link Accounts}) under /user/, /game/ and /pay/, and answers each
 * game's init config at /sdk/init.
 */
public final class StandInServer {
    /** The setting that points the SDK's server addresses at this machine. */
    public static final String SETTING = "dalmetro.server";

    private static StandInServer instance;

    private final HttpServer server;
    private final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> shareContents = new ArrayList<>();
    private final Accounts accounts;
    private final Map<String, JSONObject> gameConfigs = new HashMap<>();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StandInServer.this.handle(exchange);
            }
        });
        server.start();
        accounts = new Accounts(url());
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

    /** The last SMS code the stand-in sent to the number (its SMS inbox), or null. */
    public String lastCode(String mobile) {
        return accounts.lastCode(mobile);
    }

    /**
     * Sets a game's init-config fields (wxAppid, dyClientKey, isUseWxLogin, showLogo,
     * tapLoginClientId, tapLoginClientToken, antiAddictionStatus, isWeChatFirst, showCustomer, …)
     * over its defaults.
     */
    public void configureGame(String gameid, JSONObject fields) {
        synchronized (gameConfigs) {
            gameConfigs.put(gameid, fields);
        }
    }

    /** A game's init config: its configured fields over defaults computed from the game id. */
    private JSONObject gameConfig(String gameid) throws JSONException {
        JSONObject config = new JSONObject().put("showLogo", true).put("isUseWxLogin", false).put("antiAddictionStatus", 0)
                .put("agreementUrl", url() + "/terms/user?gameid=" + gameid).put("privacyUrl", url() + "/terms/privacy?gameid=" + gameid)
                .put("netYuUrl", url() + "/service?gameid=" + gameid).put("qqGroupKey", "qq" + gameid)
                .put("memberServiceUrl", url() + "/vip").put("isWeChatFirst", "0").put("showCustomer", true);
        JSONObject fields;
        synchronized (gameConfigs) {
            fields = gameConfigs.get(gameid);
        }
        if (fields != null) {
            for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                config.put(key, fields.get(key));
            }
        }
        return config;
    }

    /** The role reports received so far. */
    public List<JSONObject> roles() {
        synchronized (accounts) {
            return new ArrayList<>(accounts.roles);
        }
    }

    /** The pay orders created so far. */
    public List<JSONObject> orders() {
        synchronized (accounts) {
            return new ArrayList<>(accounts.orders);
        }
    }

    /** Adds an entry to the share-content list that queryList pages over. */
    public void addShareContent(String title, String imageUrl) {
        try {
            synchronized (shareContents) {
                shareContents.add(new JSONObject().put("id", String.valueOf(shareContents.size() + 1))
                        .put("title", title).put("imageUrl", imageUrl).put("imageUrlId", "")
                        .put("status", "1").put("createTime", String.valueOf(System.currentTimeMillis())));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals("/thumb.png")) {
            sendThumbnail(exchange, query(exchange.getRequestURI().getRawQuery()));
            return;
        }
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

    /** A solid square PNG, "size" pixels a side (64 by default), in the colour "rgb" (hex). */
    private static void sendThumbnail(HttpExchange exchange, Map<String, String> query) throws IOException {
        int size = Integer.parseInt(query.getOrDefault("size", "64"));
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(query.getOrDefault("rgb", "ff7b14"), 16);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private JSONObject route(String path, Map<String, String> query, String body) throws JSONException {
        Map<String, String> form = body.startsWith("{") ? new HashMap<>() : query(body);
        if (path.equals("/config/wbqj/xcx/queryList")) {
            return shareList(form);
        }
        if (path.equals("/sdk/init")) {
            return envelope(1, "成功", gameConfig(form.getOrDefault("gameid", "")));
        }
        if (path.startsWith("/user/") || path.startsWith("/game/") || path.startsWith("/pay/")) {
            return accounts.handle(path, form);
        }
        if (path.equals("/event_center/api/v1/event/collect/")) {
            JSONArray data = new JSONObject(body).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                events.add(data.getJSONObject(i).put("access_token", query.get("access_token")));
            }
            return envelope(0, "ok", null);
        }
        return envelope(404, "no such endpoint: " + path, null);
    }

    private JSONObject shareList(Map<String, String> form) throws JSONException {
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        int size = Integer.parseInt(form.getOrDefault("size", "10"));
        String status = form.get("status");
        List<JSONObject> matching = new ArrayList<>();
        synchronized (shareContents) {
            for (JSONObject content : shareContents) {
                if (status == null || status.equals(content.getString("status"))) {
                    matching.add(content);
                }
            }
        }
        JSONArray records = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            records.put(matching.get(i));
        }
        return envelope(0, "ok", new JSONObject().put("records", records).put("total", matching.size()));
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
