/*
 * Keeps the saved account name and password, the last login's slug and token, and a logged-in flag
 * in one private SharedPreferences file. Every call fetches that file through the engine's
 * application, so the engine must be set up first. Writes use apply, which updates memory at once
 * and writes to disk in the background.
 */
package com.dordadex.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.dordadex.engine.DordaDexEngine;

/**
 * 本地保存的账号、密码与登录结果
 */
public class UserUtils {
    private static final String FILE_NAME = "cluster_sdk_user";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGIN = "login";

    private static SharedPreferences getSp() {
        return DordaDexEngine.getEngineInstance().getMyapplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveUser(String username, String password) {
        getSp().edit().putString(KEY_USERNAME, username).putString(KEY_PASSWORD, password).apply();
    }

    public static String getUsername() {
        return getSp().getString(KEY_USERNAME, "");
    }

    public static String getUserPwd() {
        return getSp().getString(KEY_PASSWORD, "");
    }

    public static void saveLoginResult(LoginResultBean loginResultBean) {
        // The bean's slug is stored under the uid key, so getUserUid returns the slug.
        getSp().edit().putString(KEY_UID, loginResultBean.getSlug()).putString(KEY_TOKEN, loginResultBean.getToken()).apply();
    }

    public static String getUserUid() {
        return getSp().getString(KEY_UID, "");
    }

    public static String getUserToken() {
        return getSp().getString(KEY_TOKEN, "");
    }

    public static boolean haveUserInfo() {
        // Both the name and the password must be non-empty; missing keys read as empty strings.
        return !getUsername().isEmpty() && !getUserPwd().isEmpty();
    }

    public static void setLoginOkState() {
        getSp().edit().putBoolean(KEY_LOGIN, true).apply();
    }

    public static boolean isLogin() {
        return getSp().getBoolean(KEY_LOGIN, false);
    }

    public static void clearUserInfo() {
        // Removes every key in this file, including the uid, token and logged-in flag, not just
        // the credentials. The separate SDK config file is not touched.
        getSp().edit().clear().apply();
    }
}
