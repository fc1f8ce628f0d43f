/*
 * Returns a new ViewAdapterV6 on every call; no instance is cached.
 */
package com.dramevex.gamesdk.login.view.adapter;

public class ViewHelper {
    public static ViewAdapter getViewAdapter() {
        return new ViewAdapterV6();
    }
}
