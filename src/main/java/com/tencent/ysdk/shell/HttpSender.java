package com.tencent.ysdk.shell;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sdk.core.base.impl.common.util.StringUtils;
import sdk.internal.impl.core.common.task.TaskRunner;

/**
 * Sends a request by HTTP GET off the caller's thread and feeds the status and body to its
 * httpCallback. It lives beside BaseRequest to reach its URL builder.
 */
public final class HttpSender {
    /**
     * Applies to connecting and to reading: 15 s each.
     */
    private static final int TIMEOUT_MS = 15000;

    private HttpSender() {
    }

    public static void send(final BaseRequest request) {
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Stamped on the worker thread, so time spent queued in the pool is not counted.
                request.startTime = System.currentTimeMillis();
                String url = request.buildRequestUrl();
                // An empty URL fails with code 0 before any connection is opened.
                if (StringUtils.isEmpty(url)) {
                    request.httpCallback.onFailure(0, "request url is empty");
                    return;
                }
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    // Runs before getResponseCode, which connects; after that the request can no
                    // longer be changed.
                    request.onConnectionOpened(connection);
                    int status = connection.getResponseCode();
                    boolean ok = status >= 200 && status < 300;
                    // Non-2xx bodies come through the error stream; getInputStream throws for
                    // those statuses.
                    String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
                    if (ok) {
                        request.httpCallback.onSuccess(status, body);
                    } else {
                        request.httpCallback.onFailure(status, body);
                    }
                } catch (IOException e) {
                    // A null exception message becomes the text "null".
                    request.httpCallback.onFailure(0, String.valueOf(e.getMessage()));
                } finally {
                    if (connection != null) {
                        // Released after the callback ran or an I/O error was caught.
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream gives null when the server sent no body.
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoded only once all bytes are in, so multibyte characters split across buffers
            // stay whole.
            return out.toString("UTF-8");
        }
    }
}
