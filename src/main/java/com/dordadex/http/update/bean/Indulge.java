/*
 * Result of an anti-addiction poll: whether the player should be notified, and the message to
 * show.
 */
package com.dordadex.http.update.bean;

/**
 * 防沉迷信息
 */
public class Indulge {
    private boolean should_notify;
    private String msg;

    public boolean isShouldNotify() {
        return should_notify;
    }

    public String getMsg() {
        return msg;
    }
}
