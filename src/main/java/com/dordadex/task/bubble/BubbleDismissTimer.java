package com.dordadex.task.bubble;

// SKELETON
public class BubbleDismissTimer {
    public static BubbleDismissTimer getInstance() { return new BubbleDismissTimer(); }
    public void startCountDown(Runnable runnable) { }
}
