/*
 * Builder gathers the method, URL, form parameters and callback, and execute wraps it in a
 * RequestHelper that runs on a shared cached thread pool. run posts the parameters as a UTF-8 form
 * body and treats any status other than 200 as failure. It reads the whole reply, parses it on the
 * worker through the callback, and posts the parsed object to the main thread. Every failure,
 * including an exception from parsing, reaches the main thread as onFailure. Without a callback
 * the request is still sent and its outcome is dropped.
 */
package com.talvirio.common.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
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
    /**
     * A cached pool reuses an idle thread or makes a new one, so concurrent requests do not wait
     * on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so onResponse and onFailure run on the UI thread whatever thread
     * made the request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Builder builder;

    private RequestHelper(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final HttpMethod method;
        private final String url;
        /**
         * Empty by default, so a request built without params() sends an empty body.
         */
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
            // The helper keeps this builder itself rather than a copy and reads its fields on the
            // worker when the task runs.
            final RequestHelper helper = new RequestHelper(this);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    helper.run();
                }
            });
            return helper;
        }
    }

    private void run() {
        final HttpCallback callback = builder.callback;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(builder.url).openConnection();
            connection.setRequestMethod(builder.method.name());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Must be set before getOutputStream so that the connection accepts a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(encode(builder.params).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any other status, 201 and 204 included, ends here with the code and the text HTTP
            // plus the code, and the body is not read.
            if (code != HttpURLConnection.HTTP_OK) {
                fail(callback, code, "HTTP " + code);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    body.write(buffer, 0, read);
                }
            }
            if (callback != null) {
                // Parsing runs on the worker thread. An exception thrown by onParseResponse is
                // caught below and reported as a failure instead of a response.
                final Object parsed = callback.onParseResponse(body.toString("UTF-8"));
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(parsed);
                    }
                });
            }
        } catch (Exception e) {
            // The code -1 keeps transport and parse failures apart from HTTP status codes.
            // String.valueOf turns a null message into the text null.
            fail(callback, -1, String.valueOf(e.getMessage()));
        }
    }

    private static void fail(final HttpCallback callback, final int code, final String error) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(code, error);
                }
            });
        }
    }

    /**
     * Joins URL-encoded key=value pairs with & in the map's iteration order, and a null value
     * becomes empty. Example: {a: "1 2", b: null} gives a=1+2&b=, though a HashMap may order the
     * pairs differently.
     */
    static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return query.toString();
    }
}
