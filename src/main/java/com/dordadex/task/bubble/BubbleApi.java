/*
 * Singleton that sits between bubble polling and the UI. BubbleTask calls pop, and pop forwards to
 * the registered listener only while no bubble is marked as shown. The UI keeps that mark in step
 * through setBubbleIsShow and setBubbleIsDismiss.
 */
package com.dordadex.task.bubble;

import com.dordadex.http.update.bean.Bubble;

// 气泡监听与显示状态
public class BubbleApi {
    private BubblePopListener bubblePopListener;
    /**
     * Set to true by setBubbleIsShow and back to false by setBubbleIsDismiss. Nothing else changes
     * it.
     */
    private boolean isShow;

    public static BubbleApi getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final BubbleApi instance = new BubbleApi();
    }

    public void setBubblePopListener(BubblePopListener listener) {
        bubblePopListener = listener;
    }

    public void setBubbleIsShow() {
        isShow = true;
    }

    public void setBubbleIsDismiss() {
        isShow = false;
    }

    // 已有气泡显示时不再弹出
    void pop(Bubble bubble) {
        // A bubble that arrives while one is showing is dropped, not queued. The listener must be
        // set before the first pop gets here.
        if (!isShow) {
            bubblePopListener.pop(bubble);
        }
    }
}
