/*
 * Decides portrait orientation from app resources: a non-empty "orientation" string wins, and only
 * when it is empty or null does the "isPortrait" boolean resource decide.
 */
package com.vallaria.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.vallaria.support.utils.ResourceUtil;

public class ScreenUtils {

    /**
     * 是否竖屏
     *
     * @param activity
     * @return
     */
    public static boolean isPortrait(Activity activity) {

        String orientation = ResourceUtil.findStringByName(activity, "orientation");
        if (TextUtils.isEmpty(orientation)) {
            return activity.getResources().getBoolean(ResourceUtil.findBoolIdByName(activity, "isPortrait"));
        } else {
            // Any non-empty value other than exactly "portrait", including "Portrait", counts as
            // not portrait.
            return "portrait".equals(orientation);
        }

    }
}
