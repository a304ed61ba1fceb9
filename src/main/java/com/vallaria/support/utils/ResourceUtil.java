/*
 * Resolves resource names to ids at run time in the app's own package, so resources unknown at
 * compile time can be used; a missing name gives id 0.
 */
package com.vallaria.support.utils;

import android.content.Context;

/**
 * Looks up the application's resources by name.
 */
public class ResourceUtil {

    /**
     * 根据名称获取字符串资源，找不到时返回""
     */
    public static String findStringByName(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, which is turned into "" here because
        // getString(0) would throw Resources.NotFoundException.
        int id = getId(context, name, "string");
        if (id == 0) {
            return "";
        }
        return context.getResources().getString(id);
    }

    /**
     * 根据名称获取drawable资源id，找不到时返回0
     */
    public static int findDrawableIdByName(Context context, String name) {
        return getId(context, name, "drawable");
    }

    /**
     * 根据名称获取bool资源id，找不到时返回0
     */
    public static int findBoolIdByName(Context context, String name) {
        return getId(context, name, "bool");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
