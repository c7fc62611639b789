/*
 * Sends GET or JSON POST requests through one shared instance and answers the response body as a
 * UTF-8 string. Both get and post go through request: a null body means GET, and a non-null one
 * switches to POST. Error statuses are read as bodies instead of throwing.
 */
package com.cynerix.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP over HttpURLConnection; bodies are UTF-8 and any failure is thrown to the caller.
 */
public class HttpUtil {
    private static final HttpUtil instance = new HttpUtil();

    public static HttpUtil getInstance() {
        return instance;
    }

    public String get(String url) throws IOException {
        return request(url, null);
    }

    public String post(String url, String json) throws IOException {
        return request(url, json);
    }

    /**
     * Connecting and reading each time out after 5 seconds with an IOException, which reaches the
     * caller.
     */
    private String request(String url, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            if (json != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(json.getBytes("UTF-8"));
                out.close();
            }
            // A status of 400 or more reads the error stream, so the caller gets the server's
            // error text; if there is no stream, the loop is skipped and an empty body is
            // answered.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while (in != null && (n = in.read(b)) != -1) buf.write(b, 0, n);
            if (in != null) in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
