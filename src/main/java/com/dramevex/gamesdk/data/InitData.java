/*
 * Holds the SDK's process-wide settings: theme type and color, app id, the OAID opt-out and the
 * feature switches. getInstance creates the single instance lazily on first use. HeroSDK writes
 * the theme and OAID settings at startup, and initSwitch overwrites the switches from a JSON
 * object. UrlHome reads isInTest on every call to pick the test or production host.
 */
package com.dramevex.gamesdk.data;

import android.graphics.Color;

import com.dramevex.gamesdk.HeroSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class InitData {
    private static InitData sInitData;
    private String appId = "YOUR_APP_ID";
    private boolean disableOaid;
    private boolean isActiveMode;
    private boolean isInTest;
    private boolean isListMode;
    private boolean isOnkeLogin;
    private boolean isShowFloat;
    /**
     * Starts at the same color that setThemeType assigns for THEME_ZRXY, which matches the default
     * themeType below.
     */
    private int themeColor = Color.parseColor("#88785F");
    private int themeType = HeroSDK.THEME_ZRXY;

    public static InitData getInstance() {
        if (sInitData == null) {
            sInitData = new InitData();
        }
        return sInitData;
    }

    /**
     * optInt returns 0 for a missing or non-numeric key, so each absent switch becomes false, and
     * only the exact value 1 turns a switch on. The call overwrites any value set earlier through
     * setInTest or setOnkeLogin.
     */
    public void initSwitch(JSONObject data) throws JSONException {
        this.isShowFloat = data.optInt("floating_window") == 1;
        this.isInTest = data.optInt("in_test") == 1;
        this.isActiveMode = data.optInt("in_test") == 1;
        this.isListMode = data.optInt("in_test") == 1;
        this.isOnkeLogin = data.optInt("onekey_login") == 1;
    }

    public boolean isInTest() {
        return this.isInTest;
    }

    public void setInTest(boolean inTest) {
        this.isInTest = inTest;
    }

    public boolean isActiveMode() {
        return this.isActiveMode;
    }

    public boolean isListMode() {
        return this.isListMode;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isShowFloat() {
        return this.isShowFloat;
    }

    public int getThemeColor() {
        return this.themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public int getThemeType() {
        return this.themeType;
    }

    /**
     * The color changes as a side effect. THEME_DEFAULT or any unknown id leaves the previous
     * color, so calling setThemeType(3) and then setThemeType(0) keeps the THEME_QQ color while
     * themeType becomes 0.
     */
    public void setThemeType(int themeType) {
        this.themeType = themeType;
        if (themeType == HeroSDK.THEME_ZRXY) {
            setThemeColor(Color.parseColor("#88785F"));
        } else if (themeType == HeroSDK.THEME_FWXF) {
            setThemeColor(Color.parseColor("#406987"));
        } else if (themeType == HeroSDK.THEME_QQ) {
            setThemeColor(Color.parseColor("#9056E5"));
        } else if (themeType == HeroSDK.THEME_FTXD) {
            setThemeColor(Color.parseColor("#3F2F22"));
        } else if (themeType == HeroSDK.THEME_SLSK) {
            setThemeColor(Color.parseColor("#849E3D"));
        }
    }

    public boolean isOnkeLogin() {
        return this.isOnkeLogin;
    }

    public void setOnkeLogin(boolean onkeLogin) {
        this.isOnkeLogin = onkeLogin;
    }

    public boolean isDisableOaid() {
        return this.disableOaid;
    }

    /**
     * HeroSDK.initApplication reads this flag before loading the OAID library, so it must be set
     * before that call.
     */
    public void setDisableOaid(boolean disableOaid) {
        this.disableOaid = disableOaid;
    }
}
