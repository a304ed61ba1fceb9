/*
 * Re-runs a login attempt on the main thread after a fixed delay unless it is marked finished
 * first, and does so only for channels whose id matches NUBIYA, MEIZU or KAOPU in ChannelEnum.
 * Both sides use the shared instance: login arms it through timeout, and the channel login
 * callbacks call over.
 */
package com.vallaria.mcsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vallaria.mcsdk.constants.ChannelEnum;

import java.util.concurrent.atomic.AtomicBoolean;

public class TimeOutHandler {
    private AtomicBoolean isOver = new AtomicBoolean(false);
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds: 30 * 1000 = 30 seconds.
     */
    private static final int timeout = 30 * 1000;

    public void timeout(final Activity activity, final Runnable runnable) {
        /**
         * 判断是否要处理登录无反应
         * 要的话在超时后仍未结束时再次执行登录
         */
        if (shouldTimeOut(activity)) {
            // Re-armed on each attempt, dropping a task still pending from an earlier one; calling
            // over() before the delay ends makes the posted task do nothing.
            mHandler.removeCallbacksAndMessages(null);
            isOver.set(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isOver.get()) {
                        runnable.run();
                    }
                }
            }, timeout);
        }
    }

    public static TimeOutHandler instance = new TimeOutHandler();

    public void over() {
        isOver.set(true);
    }

    public boolean shouldTimeOut(Activity activity) {
        // The id is read through the facade, parsed to int and turned back into text, so a
        // resource value such as " 7 " is compared as "7".
        String id = String.valueOf(McSdkApi.getInstance().getChannelId(activity));
        return id.equals(ChannelEnum.NUBIYA.getChannelId()) || id.equals(ChannelEnum.MEIZU.getChannelId()) || id.equals(ChannelEnum.KAOPU.getChannelId());
    }
}
