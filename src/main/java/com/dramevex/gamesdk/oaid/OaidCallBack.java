/*
 * Receives a support flag and three ID strings in one call.
 */
package com.dramevex.gamesdk.oaid;

public interface OaidCallBack {
    void onIdsValid(boolean isSupport, String oaid, String vaid, String aaid);
}
