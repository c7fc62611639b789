/*
 * Posts form-encoded parameters and answers the response body, turning every failure into an empty
 * string. The map becomes key=value pairs joined by &, with values URL-encoded as UTF-8. Any
 * status other than 200 also answers "", so an empty answer covers errors, refused requests and
 * empty bodies alike.
 */
package com.taltato.yzgcs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    /**
     * Posts the params as a form and answers the body, or "" on any failure.
     */
    public static String submitPostData(String strUrl, Map<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An & goes before every pair except the first. For example, {a=1, b=x y} becomes
                // a=1&b=x+y, in the map's own iteration order.
                if (body.length() > 0) body.append('&');
                // String.valueOf turns a null value into the text "null" instead of throwing.
                body.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            byte[] data = body.toString().getBytes("UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
