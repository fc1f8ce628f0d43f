/*
 * Turns a response body into BaseData: "result" must be a boolean or JSONException is thrown,
 * while "data" and "error" become null when absent.
 */
package com.dramevex.gamesdk.login.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanUtils {

    public static BaseData getBaseData(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        BaseData baseData = new BaseData();
        baseData.setSuccess(jsonObject.getBoolean("result"));
        baseData.setData(jsonObject.optJSONObject("data"));
        baseData.setError(jsonObject.optJSONObject("error"));
        return baseData;
    }

}
