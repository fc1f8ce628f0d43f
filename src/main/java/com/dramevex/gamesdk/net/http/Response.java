package com.dramevex.gamesdk.net.http;

/**
 * Result of CommonHttp.httpRequest, delivered on the main thread.
 */
public interface Response {
    /** HTTP 200: status code, status message, body. */
    void onSuccess(int httpCode, String httpMessage, String body);

    /** Non-200 status (code, message) or connection error (-1, error text). */
    void onFailure(int code, String text);
}
