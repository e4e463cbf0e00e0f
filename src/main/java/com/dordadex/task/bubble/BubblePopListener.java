package com.dordadex.task.bubble;

import com.dordadex.http.update.bean.Bubble;

/**
 * Callback that receives a polled bubble once BubbleApi lets it show.
 */
public interface BubblePopListener {
    void pop(Bubble bubble);
}
