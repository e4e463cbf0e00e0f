/*
 * Singleton that forwards anti-addiction notices from AntiTask to the one listener the UI
 * registers. A later setAntiPopListener replaces the earlier listener.
 */
package com.dordadex.ui.identity.work;

import com.dordadex.http.update.bean.Indulge;

// 持有防沉迷弹出监听
public class AntiApi {
    private AntiPopListener antiPopListener;

    public static AntiApi getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final AntiApi instance = new AntiApi();
    }

    public void setAntiPopListener(AntiPopListener listener) {
        antiPopListener = listener;
    }

    void pop(Indulge indulge) {
        // Unlike BubbleApi, there is no gate: each notice goes straight to the listener, which
        // must be set before the first poll succeeds.
        antiPopListener.pop(indulge);
    }
}
