package com.cybefen.clustersdk;

import android.app.Activity;

import com.cybefen.clustersdk.listener.GameListener;

// SKELETON
public class YsdkUtils {
    public static void setGameListener(GameListener gameListener) { SdkHelper.getInstance().setGameListener(gameListener); }
    public static void setUserListener(Activity activity) { }
    public static void login(Activity activity) { }
    public static void logout(Activity activity) { }
    public static void pay(Activity activity, String orderId, String goodsName, String price, String zoneId, String extInfo) { }
}
