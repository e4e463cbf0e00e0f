// SKELETON (pay area replaces): stand-in for the YSDK sign-in and billing service.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

public class YSDKApi {
    public static void onCreate(Activity activity) { }
    public static void onResume(Activity activity) { }
    public static void onPause(Activity activity) { }
    public static void onStop(Activity activity) { }
    public static void onDestroy(Activity activity) { }
    public static void onRestart(Activity activity) { }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) { }
    public static void handleIntent(Intent intent) { }
    public static boolean isLogin() { return false; }
}
