/*
 * Parsed form of a server reply with plain getters and setters; callers check isSuccess first,
 * then read data or the error code and message.
 */
package com.dramevex.gamesdk.login.bean;

import org.json.JSONObject;

/**
 * A server reply: {"result", "data", "error": {"code", "msg"}}.
 */
public class BaseData {
    private boolean success;
    private JSONObject data;
    /**
     * 0 when no error was set or the error has no numeric code.
     */
    private int errorCode;
    private String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /** A null error leaves code 0 and message null. */
    public void setError(JSONObject error) {
        if (error != null) {
            errorCode = error.optInt("code");
            // optString yields an empty string, not null, when msg is missing.
            errorMsg = error.optString("msg");
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
