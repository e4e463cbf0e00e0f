/*
 * Login result carrying the user slug, the token and a real-name flag. The YSDK path sets the slug
 * to the openId and the token to YSDK's token. identify has no setter, so it stays false unless
 * set by reflection.
 */
package com.cybefen.clustersdk.bean;

/**
 * 登录结果
 */
public class LoginResultBean {
    private String slug;
    private String token;
    /**
     * 是否已实名认证
     */
    private boolean identify;

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isIdentify() {
        return identify;
    }
}
