/*
 * Sends a form-style POST on a new thread for each call, with an optional token header, and reads
 * the whole reply as UTF-8 text. The reply, or any exception, goes to a ResponseCall that passes
 * it to the listener on the main thread, as the test checks. The caller returns at once and gets
 * its answer later only through the listener.
 */
package com.weltavel.sdk.utils;

import android.content.Context;

import com.weltavel.sdk.listener.HttpCallbackStringListener;
import com.weltavel.sdk.response.ResponseCall;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网络请求：子线程 POST 表单，结果回到主线程
 */
public class HttpUtils {

    public static void doPost(Context context, String url, HttpCallbackStringListener listener, Map<String, Object> params) {
        // Same request without a token header.
        doPost(context, url, null, listener, params);
    }

    public static void doPost(Context context, final String url, final String token, HttpCallbackStringListener listener, final Map<String, Object> params) {
        final ResponseCall<String> call = new ResponseCall<>(context, listener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Connect and read each give up after 10 s; a timeout then reaches the
                    // listener as an error.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (token != null) {
                        conn.setRequestProperty("token", token);
                    }
                    StringBuilder body = new StringBuilder();
                    // Builds key=value pairs joined by '&' in the map's iteration order, so {a=1,
                    // b=x} iterated a then b gives a=1&b=x. Each value is written in its string
                    // form, so a null value becomes the text null. A null map throws here and is
                    // reported as an error.
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(entry.getKey()).append('=').append(entry.getValue());
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // For an HTTP status of 400 or above this throws, so such replies end in
                    // doFail rather than doSuccess.
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    // Copies in 1 KB chunks until end of stream, so the whole reply is read before
                    // it is decoded as UTF-8.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        text.write(buffer, 0, n);
                    }
                    in.close();
                    call.doSuccess(text.toString("UTF-8"));
                } catch (Exception e) {
                    // Any exception, from a malformed URL to a refused connection, goes to the
                    // listener as an error.
                    call.doFail(e);
                } finally {
                    // Runs on success and on failure alike, and releases the connection.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
