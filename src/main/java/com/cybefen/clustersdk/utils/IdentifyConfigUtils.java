package com.cybefen.clustersdk.utils;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.dordadex.http.update.bean.Indulge;

// SKELETON
public class IdentifyConfigUtils {
    public static void getIdentifyConfigFromServer() { }
    public static void identifyFromLogin(LoginResultBean loginResultBean) { }
    public static void identifyFromAntiAddiction(Indulge indulge) { }
}
