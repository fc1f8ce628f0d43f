/*
 * Builds a small error report (msg, plus url when known) and posts it to the exception endpoint.
 * uploadRuntime leaves url out and uploadLink includes it. The reply only reaches the warning log,
 * so callers never learn whether a report arrived.
 */
package com.dramevex.gamesdk.bidata;

import com.dramevex.gamesdk.HeroSdkManager;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads SDK error events to the exception log; the outcome is only logged.
 */
public class EventHandler {
    public static void uploadRuntime(String msg) {
        upload(null, msg);
    }

    public static void uploadLink(String url, String msg) {
        upload(url, msg);
    }

    private static void upload(String url, String msg) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("msg", msg);
        // A null url leaves the key out rather than sending an empty value.
        if (url != null) {
            data.put("url", url);
        }
        // Uses HeroSdkManager's Application as context, so reports depend on initApplication
        // having run; no auth token is sent.
        CommonHttp.httpRequest(HeroSdkManager.getInstance().getApplication(), UrlHome.getExcptionUrl(), data,
                new Response() {
                    @Override
                    public void onSuccess(int code, String message, String body) {
                        Logger.dev().w("event uploaded: " + body);
                    }

                    @Override
                    public void onFailure(int code, String text) {
                        Logger.dev().w("event upload failed " + code + " " + text);
                    }
                }, null);
    }
}
