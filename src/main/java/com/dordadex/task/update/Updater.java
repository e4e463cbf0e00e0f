package com.dordadex.task.update;

import android.app.Activity;

// SKELETON
public class Updater {
    public static Updater getInstance() { return new Updater(); }
    public void checkSDKUpdate(Activity activity) { }
}
