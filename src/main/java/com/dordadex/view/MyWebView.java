/*
 * A WebView with JavaScript switched on for every instance, since the one-argument constructor
 * delegates to the two-argument one that layout inflation uses.
 */
package com.dordadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// 开启 JavaScript 的 WebView，可用于布局
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
