package com.talvirio.common.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 HTTP 请求：参数作为表单提交。
 */
public class RequestHelper {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Builder builder;

    private RequestHelper(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final HttpMethod method;
        private final String url;
        private Map<String, String> params = new HashMap<>();
        private HttpCallback callback;

        public Builder(HttpMethod method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder callback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        /** Sends the request in the background. */
        public RequestHelper execute() {
            RequestHelper helper = new RequestHelper(this);
            EXECUTOR.execute(helper::run);
            return helper;
        }
    }

    private void run() {
        HttpCallback callback = builder.callback;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(builder.url).openConnection();
            connection.setRequestMethod(builder.method.name());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(encode(builder.params).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(callback, code, "HTTP " + code);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            if (callback != null) {
                final Object parsed = callback.onParseResponse(body.toString("UTF-8"));
                MAIN.post(() -> callback.onResponse(parsed));
            }
        } catch (Exception e) {
            fail(callback, -1, String.valueOf(e.getMessage()));
        }
    }

    private static void fail(HttpCallback callback, int code, String error) {
        if (callback != null) {
            MAIN.post(() -> callback.onFailure(code, error));
        }
    }

    static String encode(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), StandardCharsets.UTF_8));
        }
        return query.toString();
    }
}
