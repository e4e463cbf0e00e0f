// Stand-in for the distribution channel's ad-attribution module (com.cybefen.channel.utils.ChannelHelper,
// built per channel): keeps what it is given in public fields and logs each call.
package com.cybefen.channel.utils;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.dordadex.http.update.bean.AndroidQ;

public class ChannelHelper {
    private static final String TAG = "ChannelHelper";
    private static final ChannelHelper INSTANCE = new ChannelHelper();

    public volatile Application application;
    public volatile AndroidQ androidQ;
    public volatile boolean started;
    public volatile boolean startedWithPhonePermission;
    public volatile Activity activity;

    public static ChannelHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
        Log.i(TAG, "init " + app);
    }

    public void setAndroidQ(AndroidQ q) {
        androidQ = q;
        Log.i(TAG, "setAndroidQ " + (q == null ? "null" : "oaid=" + q.getOaid()));
    }

    public void startApp(boolean hasPhonePermission) {
        started = true;
        startedWithPhonePermission = hasPhonePermission;
        Log.i(TAG, "startApp hasPhonePermission=" + hasPhonePermission);
    }

    public void initInActivity(Activity a) {
        activity = a;
        Log.i(TAG, "initInActivity " + a);
    }

    public void onResume(Activity a) {
        activity = a;
        Log.i(TAG, "onResume " + a);
    }

    public void onPause(Activity a) {
        Log.i(TAG, "onPause " + a);
    }

    public void onExitApp() {
        started = false;
        activity = null;
        Log.i(TAG, "onExitApp");
    }
}
