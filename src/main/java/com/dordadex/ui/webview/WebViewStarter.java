/*
 * Opens a URL in a JavaScript-enabled web view inside a dialog on the SDK's current activity,
 * sized as percentages of the screen. One shared instance is created lazily by the holder class.
 */
package com.dordadex.ui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.cybefen.clustersdk.R;
import com.cybefen.clustersdk.SdkHelper;
import com.dordadex.view.MyWebView;

import java.util.Collections;

// 悬浮网页对话框
public class WebViewStarter {

    public static WebViewStarter getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final WebViewStarter instance = new WebViewStarter();
    }

    public void startFloatWebView(String url, String token, int type, String widthPercent, String heightPercent) {
        Activity activity = SdkHelper.getInstance().getActivity();
        MyWebView webView = new MyWebView(activity);
        // The type is appended as a query parameter, and the token is sent as the Authorization
        // request header.
        webView.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("type", String.valueOf(type)).toString(),
                Collections.singletonMap("Authorization", token));
        Dialog dialog = new Dialog(activity, R.style.Dialog_style);
        dialog.setContentView(webView);
        dialog.show();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Percent strings must be plain integers or parseInt throws. Multiplying before dividing
        // keeps precision: a 1080-pixel-wide screen at "80" gives 1080 * 80 / 100 = 864 pixels.
        dialog.getWindow().setLayout(metrics.widthPixels * Integer.parseInt(widthPercent) / 100,
                metrics.heightPixels * Integer.parseInt(heightPercent) / 100);
    }
}
