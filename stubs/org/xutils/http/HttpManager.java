package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils 3's HTTP manager, which no registry serves. Requests run off the main thread
 * over HttpURLConnection; GET carries the parameters in the query string, POST sends them
 * form-encoded. The body comes back as a String on the main thread.
 */
public final class HttpManager {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
        // Returns nothing, unlike xUtils, which returns a Cancelable; onCancelled is never called.
        request(params, false, callback);
    }

    public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
        request(params, true, callback);
    }

    private <T> void request(final RequestParams params, final boolean post, final Callback.CommonCallback<T> callback) {
        final String url = post ? params.getUri() : params.toString();
        final String body = post ? params.query() : null;
        final Map<String, String> headers = new java.util.LinkedHashMap<>(params.headers);
        final int timeout = params.connectTimeout;
        final Handler main = new Handler(Looper.getMainLooper());
        pool.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                Throwable error = null;
                try {
                    result = send(url, body, headers, timeout);
                } catch (Throwable e) {
                    error = e;
                }
                final String r = result;
                final Throwable err = error;
                main.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        try {
                            if (err == null) {
                                // Casts the String unchecked, unlike xUtils, which converts to the
                                // callback's type; other types throw ClassCastException.
                                callback.onSuccess((T) r);
                            } else {
                                // Always false: an exception from onSuccess propagates, where
                                // xUtils passes it to onError with true.
                                callback.onError(err, false);
                            }
                        } finally {
                            callback.onFinished();
                        }
                    }
                });
            }
        });
    }

    /** Sends a GET on the calling thread and returns the body. */
    public <T> T getSync(RequestParams params, Class<T> type) throws Throwable {
        return type.cast(send(params.toString(), null, params.headers, params.connectTimeout));
    }

    /** Sends one request and returns the body; a status of 300 or more is an HttpException. */
    private static String send(String url, String body, Map<String, String> headers, int timeout) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            String text = buf.toString("UTF-8");
            if (code >= 300) {
                throw new HttpException(code, c.getResponseMessage(), text);
            }
            return text;
        } finally {
            c.disconnect();
        }
    }

    /** An HTTP status of 300 or more; its text carries the code. */
    public static class HttpException extends Exception {
        private final int code;
        private final String result;

        HttpException(int code, String message, String result) {
            super(message);
            this.code = code;
            this.result = result;
        }

        @Override
        public String toString() {
            return "errorCode: " + code + ", msg: " + getMessage() + ", result: " + result;
        }
    }
}
