package com.dordadex.ui.identity.work;

// SKELETON
public class AntiApi {
    public static AntiApi getInstance() { return new AntiApi(); }
    public void setAntiPopListener(AntiPopListener listener) { }
}
