/*
 * Every change reads and rewrites the whole account list. Each operation parses the stored JSON
 * array, builds a new array through without, and writes it back as one string. A stored value that
 * doesn't parse reads as an empty list.
 */
package com.dramevex.gamesdk.login.modol;

import android.content.Context;
import android.content.SharedPreferences;

import com.dramevex.gamesdk.login.bean.UserData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account history for silent login: a JSONArray in SharedPreferences "hero_accounts", key
 * "accounts", entries {"account_name", "uid", "token"}, newest first.
 */
public class LoginModel {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("hero_accounts", Context.MODE_PRIVATE);
    }

    /** Empty when nothing is stored. */
    public static JSONArray readHisAccount(Context context) {
        try {
            // The default "[]" makes a missing key parse to an empty array.
            return new JSONArray(sp(context).getString("accounts", "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    public static boolean isHasHistoryAccount(Context context) {
        return readHisAccount(context).length() > 0;
    }

    public static void removeHisAccount(Context context, String name) {
        // Drops every entry with that account name; a name not in the list leaves it as it is.
        save(context, without(readHisAccount(context), name, null));
    }

    /** Puts the account at index 0, replacing an entry with the same name. */
    public static void saveNewAccount(Context context, UserData data) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("account_name", data.getUsername());
            entry.put("uid", data.getUid());
            entry.put("token", data.getAuthToken());
            // Example: history [b, a] and a new login of a gives [a with its new token, b].
            save(context, without(readHisAccount(context), data.getUsername(), entry));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies accounts in order, skipping non-object entries and entries whose account_name equals
     * name; first, when given, becomes index 0.
     */
    private static JSONArray without(JSONArray accounts, String name, JSONObject first) {
        JSONArray out = new JSONArray();
        if (first != null) {
            out.put(first);
        }
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject o = accounts.optJSONObject(i);
            if (o != null && !o.optString("account_name").equals(name)) {
                out.put(o);
            }
        }
        return out;
    }

    private static void save(Context context, JSONArray accounts) {
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so
        // the next read sees the new list.
        sp(context).edit().putString("accounts", accounts.toString()).apply();
    }
}
