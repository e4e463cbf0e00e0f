/*
 * Carries the text of one bubble, filled from the data of the bubble endpoint's reply.
 */
package com.dordadex.http.update.bean;

/**
 * 气泡内容
 */
public class Bubble {
    private String content;

    public String getContent() {
        return content;
    }
}
