package com.cybefen.clustersdk.paynow;

import android.app.Activity;

// SKELETON
public class PaynowManager {
    public static PaynowManager getInstance() { return new PaynowManager(); }
    public void getPayWay() { }
    public void init(Activity activity) { }
    public void onDestroy() { }
    public void pay(Activity activity, String orderId, String goodsId, String goodsName, String price,
                    String zoneId, String zoneName, String userName, String serverId, String extInfo,
                    String payCallbackUrl, int tbPrice) { }
}
