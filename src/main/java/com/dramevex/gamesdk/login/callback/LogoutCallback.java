/*
 * Told when the user logs out or the session token is rejected.
 */
package com.dramevex.gamesdk.login.callback;

public interface LogoutCallback {
    void onLogout();

    void onTokenInValid();
}
