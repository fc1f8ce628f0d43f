/*
 * Holds one user's login response, filled by the constructor from server JSON; getters expose the
 * fields and some public setters allow later updates.
 */
package com.dramevex.gamesdk.login.bean;

import com.dramevex.gamesdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {

    private String authToken;
    private Integer checkRealName;
    private Boolean isAdult;
    private Integer uAge;
    private Integer timeleft;
    private String uid;
    private String username;
    private String siId;
    private boolean isRealName;
    private boolean canLogin;
    /**
     * Defaults to true, and the constructor passes true as the fallback for a missing key.
     */
    private boolean activeCodeAllow = true;
    private boolean isCreate;
    private boolean isRegister;

    /**
     * authToken, checkRealName, userData with uid, username and siId, isCreate and isRegister are
     * required and throw JSONException when missing; isAdult and uAge fall back to false and 0,
     * and timeleft and canLogin stay unset.
     */
    public UserData(JSONObject jsonObject) throws JSONException {
        setAuthToken(jsonObject.getString("authToken"));
        // checkRealName is read twice: the raw value gives isRealName and optInt gives the number,
        // so "2" yields false and 2, while "1" or 1 yields true and 1.
        setRealName(checkIsReal(jsonObject.get("checkRealName")));
        setCheckRealName(jsonObject.optInt("checkRealName"));
        setAdult(jsonObject.optBoolean("isAdult"));
        setuAge(jsonObject.optInt("uAge"));

        JSONObject userDataObj = jsonObject.getJSONObject("userData");
        setUid(userDataObj.getString("uid"));
        setUsername(userDataObj.getString("username"));
        setSiId(userDataObj.getString("siId"));
        setActiveCodeAllow(JsonUtils.getBoolean(jsonObject, "activeCodeAllow", true));
        setCreate(jsonObject.getBoolean("isCreate"));
        setRegister(jsonObject.getBoolean("isRegister"));

    }

    /**
     * Accepts a number or a string; 1.0 becomes "1.0" and JSON null becomes "null", neither parses
     * as an integer, so both return false.
     */
    private boolean checkIsReal(Object obj) {
        try {
            return Integer.parseInt(String.valueOf(obj)) == 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getAuthToken() {
        return authToken;
    }

    private void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public Integer getCheckRealName() {
        return checkRealName;
    }

    private void setCheckRealName(Integer checkRealName) {
        this.checkRealName = checkRealName;
    }

    public Boolean getAdult() {
        return isAdult;
    }

    private void setAdult(Boolean adult) {
        isAdult = adult;
    }

    public Integer getuAge() {
        return uAge;
    }

    public void setuAge(Integer uAge) {
        this.uAge = uAge;
    }

    public Integer getTimeleft() {
        return timeleft;
    }

    private void setTimeleft(Integer timeleft) {
        this.timeleft = timeleft;
    }

    public String getUid() {
        return uid;
    }

    private void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    private void setUsername(String username) {
        this.username = username;
    }

    public String getSiId() {
        return siId;
    }

    private void setSiId(String siId) {
        this.siId = siId;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public void setRealName(boolean realName) {
        isRealName = realName;
    }

    public boolean isCanLogin() {
        return canLogin;
    }

    public void setCanLogin(boolean canLogin) {
        this.canLogin = canLogin;
    }

    public boolean isActiveCodeAllow() {
        return activeCodeAllow;
    }

    public void setActiveCodeAllow(boolean activeCodeAllow) {
        this.activeCodeAllow = activeCodeAllow;
    }

    public boolean isCreate() {
        return isCreate;
    }

    public void setCreate(boolean create) {
        isCreate = create;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }
}
