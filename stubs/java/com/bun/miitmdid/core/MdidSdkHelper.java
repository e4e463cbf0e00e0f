// Stand-in for the MIIT device identifier service (com.bun.miitmdid.core.MdidSdkHelper): a plain
// stand-in that reports support at once, with all three identifiers taken from Settings.Secure.ANDROID_ID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (isLogOn) {
            Log.i("MdidSdkHelper", "InitSdk: ids from ANDROID_ID " + id);
        }
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return id;
                }

                @Override
                public String getAAID() {
                    return id;
                }

                @Override
                public String getVAID() {
                    return id;
                }
            });
        }
        return 1008614;
    }
}
