/*
 * Builds the device-info JSON string with Gson and hashes text to a lowercase MD5 hex string.
 */
package com.dordadex.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.dordadex.http.update.bean.AndroidQ;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {

    /**
     * 设备信息 JSON：品牌、型号、系统版本、ANDROID_ID、是否有电话权限，以及已有的 Android Q 标识和 imei
     */
    public static String getDeviceInfoJson(Context context, AndroidQ androidQ, String imei, boolean hasPhonePermission) {
        JsonObject info = new JsonObject();
        info.addProperty("brand", Build.BRAND);
        info.addProperty("model", Build.MODEL);
        info.addProperty("os_version", Build.VERSION.RELEASE);
        info.addProperty("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.addProperty("phone_permission", hasPhonePermission);
        // Without an AndroidQ object the oaid, aaid and vaid keys are left out entirely. The imei
        // key is likewise left out when imei is null.
        if (androidQ != null) {
            info.addProperty("oaid", androidQ.getOaid());
            info.addProperty("aaid", androidQ.getAaid());
            info.addProperty("vaid", androidQ.getVaid());
        }
        if (imei != null) {
            info.addProperty("imei", imei);
        }
        return info.toString();
    }

    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a signed byte into 0–255 so it prints as two digits:
                // byte -1 gives "ff" rather than a sign-extended value. The 16 digest bytes make
                // 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this case is rethrown as an unchecked
            // error.
            throw new IllegalStateException(e);
        }
    }
}
