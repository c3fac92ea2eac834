/*
 * Stand-in for Fast Android Networking's ANRequest: a form POST (application/x-www-form-urlencoded,
 * URL-encoded) sent with HttpURLConnection on a background thread; the listener is called on the main
 * thread with the body of a 2xx reply, or with an ANError.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ANRequest {

    private final String url;
    private final Map<String, String> body;

    private ANRequest(PostRequestBuilder builder) {
        url = builder.url;
        body = builder.body;
    }

    /** Sends the request off the main thread and reports to {@code listener} on the main thread. */
    public void getAsString(final StringRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                ANError error = null;
                try {
                    response = send();
                } catch (ANError e) {
                    error = e;
                } catch (Exception e) {
                    error = new ANError(e);
                }
                final String r = response;
                final ANError e = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (e == null) {
                            listener.onResponse(r);
                        } else {
                            listener.onError(e);
                        }
                    }
                });
            }
        }, "AndroidNetworking");
        thread.setDaemon(true);
        thread.start();
    }

    private String send() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : body.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                throw new ANError("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /** Collects the form fields of a POST. */
    public static class PostRequestBuilder {

        private final String url;
        private final Map<String, String> body = new LinkedHashMap<>();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            body.put(key, value);
            return this;
        }

        /** Accepted and not used: requests are neither tagged nor cancelled here. */
        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        /** Accepted and not used: every request gets its own thread. */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
