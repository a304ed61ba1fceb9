/*
 * Reads values from the <meta-data> entries of the app's own manifest by asking the package
 * manager for its own package with GET_META_DATA on every call, so nothing is cached. Each lookup
 * logs its result and falls back to a default (null or false) when the entry is absent or the
 * package lookup fails.
 */
package com.vallaria.support.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class MetadataUtil {

    static String tag = "Meta-data";

    /**
     * 获取特定字符串meta
     */
    public static String getStringMeta(Context context, String metaName) {
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // Bundle.getString returns null when the entry holds a non-String value, such as a
            // number the manifest parser stored as an Integer, so such entries also read as null.
            value = bundle == null ? null : bundle.getString(metaName);
            // No meta-data or a missing key leaves value null; only non-empty values are trimmed.
            if (!TextUtils.isEmpty(value)) {
                value = value.trim();
            }
            LogUtil.i(tag, "getStringMeta name =" + metaName + " ,value=" + value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取特定boolean meta
     */
    public static boolean getBooleanMeta(Context context, String metaName) {
        boolean value = false;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // False for a missing bundle, a missing key, or an entry whose value is not a Boolean.
            value = bundle != null && bundle.getBoolean(metaName);
            LogUtil.i(tag, "getStringMeta name =" + metaName + " ,value = " + value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }


}
