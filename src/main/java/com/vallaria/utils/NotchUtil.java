/*
 * Detects whether the screen has a notch and reports its size. On API 28 and later it uses the
 * platform DisplayCutout API; on API 26–27 it uses vendor-specific probes. The probes, run from
 * isNotch through aboutO, record in the shared static brand which vendor answered. Below API 28,
 * getNotchInfo reads that field to pick a branch, so it gives a vendor result only after isNotch
 * has run in the same process. Results of getNotchInfo arrive through NotchInfoCallBack, later on
 * the UI thread for API 28+ and immediately otherwise. Reflection failures are logged and become
 * false or default sizes.
 */
package com.vallaria.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;

import com.vallaria.support.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.List;

public class NotchUtil {

    /**
     * Stays "unknown" until a vendor probe in aboutO completes its call without throwing. The
     * probe sets it even when it reports no notch.
     */
    private static String brand = "unknown";
    private static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    private static final int VIVO_FILLET = 0x00000008;//是否有圆角


    /**
     * 是否是刘海屏
     *
     * @param context
     * @return
     */
    public static boolean isNotch(Context context) {
        LogUtil.i("Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        String os = getBrand() + "," + getModel();
        LogUtil.i("os: " + os);
        // API 28+ returns true without inspecting the display, and below API 26 returns false.
        // Only API 26–27 actually probes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return true;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        } else {
            return aboutO(context);
        }
    }

    /**
     * 是否是Api28及以上
     *
     * @return
     */
    private static boolean isAboveP() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return true;
        }

        return false;
    }

    /**
     * 检测刘海屏信息
     *
     * @param callBack
     */
    public static void getNotchInfo(Activity activity, NotchInfoCallBack callBack) {

        // On API 28+ the try only covers scheduling the inset read. The posted runnable runs later
        // on the UI thread, and its outcome reaches the callback from there.
        if (isAboveP()) {//Android API>=28
            try {
                getNotchParams(activity, callBack);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                callBack.onFail(throwable.getMessage());
            }
        } else {
            // brand is compared exactly against the lowercase names the probes assign, never
            // against Build.BRAND itself.
            if (brand.equals("huawei")) {
                //华为
                int[] size = getNotchSizeAtHuawei(activity);
                // A failed reflective lookup leaves size as {0, 0}, which is passed on as width
                // and height. The other vendor branches pass -1 as the width when only a height is
                // known, taken from the status bar.
                callBack.onGetWidthAndHeightAboutP(size[0], size[1], "huawei");
            } else if (brand.equals("vivo")) {
                //vivo：使用状态栏高度
                callBack.onGetWidthAndHeightAboutP(-1, getStatusBarHeight(activity), "vivo");
            } else if (brand.equals("oppo")) {
                //oppo：324*80
                callBack.onGetWidthAndHeightAboutP(324, 80, "oppo");
            } else if (brand.equals("xiaomi")) {
                //小米：使用状态栏高度
                callBack.onGetWidthAndHeightAboutP(-1, getStatusBarHeight(activity), "xiaomi");
            } else {
                // Reached for every device below API 26, since isNotch never probes there. Below
                // API 28 it is also reached whenever isNotch has not run first or no probe
                // answered.
                callBack.onFail("unkown for" + (getBrand() + "," + getModel()));
            }
        }
    }

    /**
     * 获取刘海的信息
     */
    @TargetApi(Build.VERSION_CODES.P)
    private static void getNotchParams(Activity activity, NotchInfoCallBack callBack) {
        // Posting defers the inset read to the UI thread's message queue instead of reading it
        // immediately on the calling thread.
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                /**
                 * Google官方提供的Api来获取刘海的信息
                 */
                DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null) {
                    /**
                     * 安全区域距离屏幕左边的距离 SafeInsetLeft
                     * 安全区域距离屏幕右部的距离 SafeInsetRight
                     * 安全区域距离屏幕顶部的距离 SafeInsetTop
                     * 安全区域距离屏幕底部的距离 SafeInsetBottom
                     */
                    LogUtil.i("安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                    LogUtil.i("安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                    LogUtil.i("安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                    LogUtil.i("安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());

                    /**
                     * 获取刘海屏的信息的API
                     * 一个刘海屏手机可能有多个刘海区域，
                     * 所以系统给我们提供了List<Rect>的数据结构
                     */
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects == null || rects.size() == 0) {
                        LogUtil.i("不是刘海屏");
                        callBack.onFail("null rects");
                    } else {
                        LogUtil.i("刘海屏数量:" + rects.size());
                        for (Rect rect : rects) {
                            LogUtil.i("刘海屏区域：" + rect);
                        }
                        // Only the first bounding rectangle is reported; any further cutouts are
                        // logged and dropped.
                        callBack.onGetRectAboveP(rects.get(0));
                    }
                } else {
                    LogUtil.i("不是刘海屏");
                    callBack.onFail("null displayCutout");
                }
            }
        });
    }

    /**
     * 华为刘海屏信息
     *
     * @param context
     * @return
     */
    private static int[] getNotchSizeAtHuawei(Context context) {
        //通过反射调用华为的API获取刘海的宽高
        // 如果这个API有任何的问题，我们App得要兼容一下
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            LogUtil.e(e.getMessage());
        } finally {
            // Returning from finally discards any throwable from the load, lookup, invoke or cast,
            // so callers always get an array.
            return ret;
        }
    }


    /**
     * O 版本检测是否刘海
     *
     * @param context
     * @return
     */
    private static boolean aboutO(Context context) {
        String manufacturer = getBrand();
        String os = manufacturer.toLowerCase();
        // && binds tighter than ||, so each brand match is paired with its own probe, and the
        // first pair that is true ends the evaluation. A brand that matches but whose probe
        // returns false falls through to the remaining checks.
        return isMatch(os, "huawei") && hasNotchAtHuawei(context)
                || isMatch(os, "vivo") && hasNotchAtVivo(context)
                || isMatch(os, "oppo") && hasNotchInScreenAtOPPO(context)
                || isMatch(os, "xiaomi") && hasNotchAtXiaomi(context);
    }


    /**
     * @param str
     * @param brand
     * @return
     */
    private static boolean isMatch(String str, String brand) {
        // A plain substring test on the lowercased brand, so any brand name containing the vendor
        // word matches.
        return str.contains(brand);
    }


    /**
     * 华为刘海判断
     *
     * @param context
     * @return
     */
    private static boolean hasNotchAtHuawei(Context context) {

        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
            brand = "huawei";
        } catch (Throwable e) {
            LogUtil.e(e.getMessage());

        } finally {
            return ret;
        }
    }

    /**
     * vivo
     *
     * @param context
     * @return
     */
    private static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
            brand = "vivo";
        } catch (Throwable e) {
            LogUtil.e(e.getMessage());
        } finally {
            return ret;
        }
    }

    /**
     * OPPO
     *
     * @param context
     * @return
     */
    private static boolean hasNotchInScreenAtOPPO(Context context) {
        boolean ret = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // No reflection is needed here, because the package manager answers whether the system
            // declares this feature name. brand is therefore set whenever the call returns.
            ret = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            brand = "oppo";
        } catch (Throwable e) {
            LogUtil.e(e.getMessage());
        } finally {
            return ret;
        }
    }

    /**
     * 小米刘海屏检测
     *
     * @return true if ro.miui.notch is 1
     */
    private static boolean hasNotchAtXiaomi(Context context) {
        boolean ret = false;
        int result = 0;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = "ro.miui.notch";
            params[1] = 0;
            // The second argument is the default, so an unset property yields 0 and therefore
            // false.
            result = (Integer) getInt.invoke(SystemProperties, params);
            ret = result == 1;
            brand = "xiaomi";
        } catch (Throwable e) {
            LogUtil.e(e.getMessage());
        } finally {
            return ret;
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context Context
     * @return 状态栏高度
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            int resourceId = context.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when no resource of that name exists, which leaves the
            // height at 0.
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    /**
     * 获取设备厂商
     *
     * @return
     */
    private static String getBrand() {
        String manufacturer = "";
        try {
            // Falls back to an empty string if reading the field throws, which makes every vendor
            // match in aboutO fail.
            manufacturer = Build.BRAND;

        } catch (Throwable exception) {
        }
        return manufacturer;
    }

    /**
     * Same fallback as getBrand; the model appears only in log lines and in the unknown-device
     * failure text.
     */
    private static String getModel() {
        String model = "";
        try {
            model = android.os.Build.MODEL;
        } catch (Throwable exception) {
        }
        return model;
    }

    /**
     * 检测刘海屏信息回调
     */
    public interface NotchInfoCallBack {
        /**
         * SDK_INT>=P
         *
         * @param rect
         */
        void onGetRectAboveP(Rect rect);

        /**
         * @param width
         * @param height
         * @param type   "huawei"/"vivo"/"oppo"/"xiaomi"
         */
        void onGetWidthAndHeightAboutP(int width, int height, String type);

        /**
         * The reason is "null rects", "null displayCutout", an exception message (which may be
         * null) or the unknown-device text.
         */
        void onFail(String reason);
    }


}
