/*
 * Immutable carrier for the message of a failed login, handed to onLoginFailedException handlers
 * such as the one in IdentifyDialog.
 */
package com.dordadex.http.update.bean;

/**
 * 登录失败（账号或密码错误）
 */
public class LoginFailedResult {
    private final String message;

    public LoginFailedResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
