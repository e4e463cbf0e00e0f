/*
 * Read-only activation flag. It has no setter, so it stays false unless a reflective parser fills
 * it.
 */
package com.cybefen.clustersdk.bean;

/**
 * 渠道激活状态
 */
public class ChannelActivateBean {
    private boolean state;

    public boolean isState() {
        return state;
    }
}
