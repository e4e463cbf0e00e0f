/*
 * Immutable carrier for the message of a failed login-state check, handed to onLoginException
 * handlers such as the one in IdentifyDialog.
 */
package com.dordadex.http.update.bean;

/**
 * 登录状态校验失败
 */
public class VerifyingLoginResult {
    private final String message;

    public VerifyingLoginResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
