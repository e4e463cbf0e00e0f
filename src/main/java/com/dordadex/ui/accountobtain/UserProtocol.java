/*
 * Each constant holds a path segment that is appended to the protocol base url. For example,
 * PRIVACY_POLICY gives a url ending in /protocol/privacy.
 */
package com.dordadex.ui.accountobtain;

/**
 * 协议类型（可序列化，放入 Intent）
 */
public enum UserProtocol {
    USER_AGREEMENT("user"),
    PRIVACY_POLICY("privacy");

    private final String path;

    UserProtocol(String path) {
        this.path = path;
    }

    public String getUrl() {
        return "https://api.game-sdk.example/sdk/v1/protocol/" + path;
    }
}
