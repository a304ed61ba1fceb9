/*
 * Public entry point for the game: an abstract facade for channel SDK setup, login, logout,
 * payment, role reporting and exit, plus the lifecycle and special-service callbacks it inherits.
 * Callers get the one shared object from getInstance, which always builds the package-private
 * implementation in this package. The documented order is initApplication from the Application,
 * then init from an Activity, before the other calls.
 */
package com.vallaria.mcsdk;

import android.app.Activity;
import android.app.Application;

import com.vallaria.api.IChannelSpecialService;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.callback.IMcCallback;
import com.vallaria.lifecycle.ILifecycle;

public abstract class McSdkApi implements ILifecycle, IChannelSpecialService {
    private static McSdkApi mcSdkApi = null; // 单例

    protected McSdkApi() {
    }

    /**
     * Double-checked lock: the outer null test skips locking once the object exists, and the inner
     * test stops two threads that both saw null from each creating an instance.
     */
    public static McSdkApi getInstance() {
        if (mcSdkApi == null) {
            synchronized (McSdkApi.class) {
                if (mcSdkApi == null) {
                    mcSdkApi = new McSdkApiImpl();
                }
            }
        }
        return mcSdkApi;
    }

    /**
     * 初始化渠道sdk
     * 在Application中调用
     *
     * @param application
     */
    public abstract void initApplication(Application application);

    /**
     * 初始化mcSdk
     *
     * @param activity
     * @param mcCallback
     */
    public abstract void init(Activity activity, IMcCallback mcCallback);

    /**
     * 游戏调用的登录方法
     *
     * @param activity
     */
    public abstract void login(Activity activity);

    /**
     * 游戏调用的注销方法
     *
     * @param activity
     */
    public abstract void logout(Activity activity);

    /**
     * 游戏调用的支付接口
     *
     * @param payParam
     */
    public abstract void pay(Activity activity, PayParam payParam);

    /**
     * 游戏进入游戏和角色升级/变更上报时提供的方法
     *
     * @param activity
     * @param roleParam
     */
    public abstract void setUserData(Activity activity, RoleParam roleParam);

    /**
     * 退出游戏
     *
     * @param activity
     */
    public abstract void exit(Activity activity);

    /**
     * 返回渠道Id
     *
     * @return
     */
    public abstract int getChannelId(Activity activity);
}
