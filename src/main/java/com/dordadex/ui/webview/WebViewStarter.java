package com.dordadex.ui.webview;

// SKELETON
public class WebViewStarter {
    public static WebViewStarter getInstance() { return new WebViewStarter(); }
    public void startFloatWebView(String url, String token, int type, String widthPercent, String heightPercent) { }
}
