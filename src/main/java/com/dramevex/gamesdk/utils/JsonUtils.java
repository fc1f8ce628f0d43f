package com.dramevex.gamesdk.utils;

import org.json.JSONObject;

public class JsonUtils {
    /**
     * A boolean or "true"/"false" string; anything else, or a missing key, gives def.
     */
    public static boolean getBoolean(JSONObject obj, String key, boolean def) {
        return obj.optBoolean(key, def);
    }
}
