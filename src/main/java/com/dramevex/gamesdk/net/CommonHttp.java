/*
 * Sends a JSON POST on a new background thread and hands the outcome back on the main thread.
 * httpRequest writes the map as a UTF-8 JSON body and reads the whole reply only on HTTP 200.
 * Every outcome then goes to deliver, which chooses onSuccess or onFailure by whether a body was
 * read. Non-200 statuses keep their code and status message, and an IOException becomes code -1
 * with the exception text.
 */
package com.dramevex.gamesdk.net;

import android.content.Context;

import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class CommonHttp {
    /**
     * POSTs data as JSON on a new thread; the token, if any, goes in the "Authorization" header.
     */
    public static void httpRequest(Context context, final String url, final Map<String, Object> data,
                                   final Response response, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // With both timeouts set, a host that stops answering ends in an IOException
                    // and so in onFailure(-1, ...), rather than holding the thread.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    if (!CharUtils.isEmpty(token)) {
                        conn.setRequestProperty("Authorization", token);
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(new JSONObject(data).toString().getBytes(StandardCharsets.UTF_8));
                    out.close();
                    final int code = conn.getResponseCode();
                    final String message = conn.getResponseMessage();
                    // Only exactly 200 counts as success: a 201 or 204 goes to onFailure with its
                    // status line, and the body is not read.
                    if (code != HttpURLConnection.HTTP_OK) {
                        conn.disconnect();
                        deliver(response, code, message, null);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    // n is the count actually read, so a short last chunk is copied exactly; the
                    // loop ends at end of stream (-1).
                    for (int n; (n = in.read(b)) != -1; ) {
                        buf.write(b, 0, n);
                    }
                    in.close();
                    conn.disconnect();
                    deliver(response, code, message, new String(buf.toByteArray(), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // Connect, write, read and timeout errors all arrive here and are reported as
                    // code -1.
                    deliver(response, -1, e.toString(), null);
                }
            }
        }).start();
    }

    /** A null body means failure. */
    private static void deliver(final Response response, final int code, final String message, final String body) {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                // A 200 reply with an empty body still goes to onSuccess, because only null marks
                // failure.
                if (body == null) {
                    response.onFailure(code, message);
                } else {
                    response.onSuccess(code, message, body);
                }
            }
        });
    }
}
