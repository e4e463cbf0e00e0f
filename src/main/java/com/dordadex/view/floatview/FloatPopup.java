/*
 * Shows a text bubble over the top-right corner of the SDK's current activity in a PopupWindow and
 * can dismiss it. It also reports whether the loaded initialization config turns on the H5 helper.
 * One lazily created shared instance holds the popup.
 */
package com.dordadex.view.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybefen.clustersdk.DataManager;
import com.cybefen.clustersdk.SdkHelper;
import com.dordadex.http.update.bean.Bubble;

// 游戏界面右上角的气泡
public class FloatPopup {
    private PopupWindow popupWindow;

    public static FloatPopup getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final FloatPopup instance = new FloatPopup();
    }

    public void popBubble(Bubble bubble) {
        Activity activity = SdkHelper.getInstance().getActivity();
        TextView textView = new TextView(activity);
        textView.setText(bubble.getContent());
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundColor(0xCC000000);
        // Each call replaces the stored popup without closing the old one, so dismissBubble
        // reaches only the most recent bubble.
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, 0);
    }

    public void dismissBubble() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isH5Helper() {
        return DataManager.getInstance().initialization != null && DataManager.getInstance().initialization.h5_helper;
    }
}
