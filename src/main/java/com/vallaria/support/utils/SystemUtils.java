/*
 * Reads device identifiers: the telephony IMEI and a UUID derived from ANDROID_ID. getIMEI turns a
 * null id or any exception into "", and getUUID does the same for a null or empty ANDROID_ID.
 */
package com.vallaria.support.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device identifiers. Each gives "" when the platform has none for this app.
 */
public class SystemUtils {

    /**
     * 获取设备IMEI，无权限或取不到时返回""
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Can be null, e.g. on devices without telephony, which is mapped to "" below.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Android 10+ throws SecurityException for ordinary apps
            return "";
        }
    }

    /**
     * 根据ANDROID_ID生成的UUID，取不到时返回""
     */
    public static String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtil.isEmpty(androidId)) {
            return "";
        }
        // nameUUIDFromBytes builds an MD5-based version 3 UUID, so the same ANDROID_ID always
        // gives the same 36-character UUID string.
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
