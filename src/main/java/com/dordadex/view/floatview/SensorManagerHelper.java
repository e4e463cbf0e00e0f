package com.dordadex.view.floatview;

import android.content.Context;

// SKELETON
public class SensorManagerHelper {
    public SensorManagerHelper(Context context) { }
    public void setOnShakeListener(OnShakeListener listener) { }
    public interface OnShakeListener { void onShake(); }
}
