package com.dramevex.gamesdk.login;

/**
 * What the game receives on a successful login.
 */
public class LoginData {
    private final String uid;
    private final String authToken;

    public LoginData(String uid, String authToken) {
        this.uid = uid;
        this.authToken = authToken;
    }

    public String getUid() {
        return uid;
    }

    public String getAuthToken() {
        return authToken;
    }
}
