package com.dordadex.task.bubble;

import com.dordadex.http.update.bean.Bubble;

// SKELETON
public interface BubblePopListener {
    void pop(Bubble bubble);
}
