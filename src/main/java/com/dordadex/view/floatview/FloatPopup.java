package com.dordadex.view.floatview;

import com.dordadex.http.update.bean.Bubble;

// SKELETON
public class FloatPopup {
    public static FloatPopup getInstance() { return new FloatPopup(); }
    public void popBubble(Bubble bubble) { }
    public void dismissBubble() { }
    public boolean isH5Helper() { return false; }
}
