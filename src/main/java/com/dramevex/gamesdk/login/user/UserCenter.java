/*
 * Keeps the signed-in account in one lazily created shared instance. updateUserInfo caches the
 * UserData, copies its name, token and uid into fields and saves the account through LoginModel,
 * and clearUserInfo drops them on logout. The realname and age accessors read and write the cached
 * UserData, so they depend on updateUserInfo having run first.
 */
package com.dramevex.gamesdk.login.user;

import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.utils.CharUtils;

/**
 * 用户管理类
 */
public class UserCenter {

    private static UserCenter sUserCenter;
    private UserData mUserData;//缓存用户
    private boolean isLogined = false;
    private String userName;
    private String authToken;
    private String uid;
    private boolean isRealName = false;
    private int age = 0;
    private boolean isAvaiable;
    private boolean isUnderAge;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UserCenter getInstance() {
        if (sUserCenter == null) {
            sUserCenter = new UserCenter();
        }
        return sUserCenter;
    }

    /**
     * 更新用户信息  刷新上一个用户缓存
     */
    public void updateUserInfo(UserData data) {
        mUserData = data;
        isLogined = true;
        userName = mUserData.getUsername();
        authToken = mUserData.getAuthToken();
        uid = mUserData.getUid();
        // Persists the account using the main activity from UserManager as context, after the
        // in-memory fields are already set.
        LoginModel.saveNewAccount(UserManager.getInstance().getMainActivity(), data);
    }

    public boolean isLogined() {
        // Needs both the flag and a non-empty token, so data that carried an empty token counts as
        // logged out.
        return isLogined && !CharUtils.isEmpty(authToken);
    }

    /**
     * 是否需要激活码
     */
    public boolean isNeedActiviation() {
        return !mUserData.isActiveCodeAllow();
    }

    public boolean isRealName() {
        if (mUserData != null) {
            return mUserData.isRealName();
        }
        return false;
    }

    public void setRealName(boolean realName) {
        isRealName = realName;
        // Only true is pushed into the cached UserData; false updates the field alone, and
        // isRealName reads the cached data, not the field.
        if (realName) {
            mUserData.setRealName(true);
        }
    }

    public String getUserName() {
        return userName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getUid() {
        return uid;
    }

    public int getAge() {
        return mUserData.getuAge();
    }

    public void setAge(int age) {
        this.age = age;
        mUserData.setuAge(age);
    }

    public UserData getUserData() {
        return mUserData;
    }

    /**
     * 登出 清除
     */
    public void clearUserInfo() {
        // Resets the login state, token and uid, so isLogined returns false until updateUserInfo
        // runs again.
        isLogined = false;
        mUserData = null;
        userName = null;
        authToken = null;
        uid = null;
    }
}
