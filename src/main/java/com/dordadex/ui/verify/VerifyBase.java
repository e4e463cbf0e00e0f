/*
 * Read-only holder of a link and an on/off flag, exposed only through two getters.
 */
package com.dordadex.ui.verify;

/**
 * 微信公众号跳转配置
 */
public class VerifyBase {
    private String open_link;
    private boolean is_open;

    public String getOpenLink() {
        return open_link;
    }

    public boolean IsOpen() {
        return is_open;
    }
}
