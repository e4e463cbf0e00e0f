package com.dordadex.task.bubble;

// SKELETON
public class BubbleApi {
    public static BubbleApi getInstance() { return new BubbleApi(); }
    public void setBubblePopListener(BubblePopListener listener) { }
    public void setBubbleIsShow() { }
    public void setBubbleIsDismiss() { }
}
