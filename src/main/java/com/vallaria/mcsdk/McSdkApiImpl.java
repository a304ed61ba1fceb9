/*
 * Implements the facade by sending each game call to one channel SDK object chosen at startup and
 * relaying that channel's callbacks back to the game. initApplication loads the channel class by
 * reflection into mChannelSdk, and every later method, including each lifecycle forwarder, uses
 * that object, so initApplication must run first. init stores the game callback and wraps it in a
 * channel callback that adds server steps: init and login results pass through RequestController
 * before the game hears success, and payment creates a server order before the channel charges.
 */
package com.vallaria.mcsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vallaria.api.ChannelLoginResult;
import com.vallaria.api.IChannelCallback;
import com.vallaria.api.IChannelSdk;
import com.vallaria.api.IChannelSpecialService;
import com.vallaria.bean.LoginResult;
import com.vallaria.bean.OrderParam;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.callback.IMcCallback;
import com.vallaria.lifecycle.ILifecycle;
import com.vallaria.mcsdk.constants.ChannelEnum;
import com.vallaria.network.RequestController;
import com.vallaria.support.listener.OnRequestListener;
import com.vallaria.support.utils.LogUtil;
import com.vallaria.support.utils.ResourceUtil;
import com.vallaria.support.utils.http.HttpUtil;
import com.vallaria.utils.SaveUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicBoolean;

class McSdkApiImpl extends McSdkApi implements ILifecycle {
    /**
     * Set only by initApplication; stays null when the channel class cannot be found or built,
     * because those exceptions are caught and logged.
     */
    private IChannelSdk mChannelSdk;
    /**
     * Static, so the callbacks created by init read whichever game callback was stored last; each
     * init call replaces it.
     */
    private static IMcCallback sMcCallback;
    private static AtomicBoolean hasLoginTimeOut = new AtomicBoolean(true);

    public McSdkApiImpl() {
    }

    @Override
    public void initApplication(Application application) {
        Log.w("yoyo", "\n\n=======================   mc初始化   =================================");
        // Sets the static language field on HttpUtil before any request is made.
        HttpUtil.lang = "zh-CN";
        // The channel comes from a string resource named channelId, so each build picks its
        // channel through resources; ChannelEnum then maps that id to a class name.
        final String channelId = ResourceUtil.findStringByName(application, "channelId");
        Log.d("yoyo", "initApplication: ------channelId------" + channelId);
        final String channelClassName = ChannelEnum.getChannelClassName(channelId);
        try {
            // The channel class needs a public no-argument constructor and must implement
            // IChannelSdk, or the cast below throws.
            Class<?> aClass = Class.forName(channelClassName);
            Log.d("yoyo", "initApplication: ------channelClassName------" + channelClassName);
            Constructor<?> constructor = aClass.getConstructor();
            mChannelSdk = (IChannelSdk) constructor.newInstance();
            Log.d("yoyo", "initApplication: ------mChannelSdk------" + mChannelSdk);
            // The channel gets its Application-level setup here, before any Activity exists.
            mChannelSdk.initApplication(application);
        } catch (ClassNotFoundException e) {
            LogUtil.e("找不到渠道类：" + channelClassName);
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            LogUtil.e("找不到构造方法");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LogUtil.e("非法访问");
            e.printStackTrace();
        } catch (InstantiationException e) {
            LogUtil.e("实例化异常");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            LogUtil.e("调用目标异常");
            e.printStackTrace();
        }
    }

    /**
     * The lifecycle methods pass each event straight to the channel object and add nothing of
     * their own.
     */
    @Override
    public void onStop(Activity activity) {
        mChannelSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannelSdk.onDestroy(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mChannelSdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelSdk.onPause(activity);
    }

    @Override
    public void onStart(Activity activity) {
        mChannelSdk.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelSdk.onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mChannelSdk.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mChannelSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void init(final Activity activity, IMcCallback mcCallback) {
        // Stored before the channel init starts, because the channel callback below may fire later
        // and reads this field.
        sMcCallback = mcCallback;
        mChannelSdk.init(activity, new IChannelCallback() {
            @Override
            public void onInitSuccess() {
                LogUtil.i("McSdkApiImpl onInitSuccess");
                // Channel init success is not reported yet: the server init request must also
                // succeed, and only its result decides onInitSuccess or onInitFail for the game.
                RequestController.getInstance().init(activity.getApplicationContext(), new OnRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        sMcCallback.onInitSuccess();
                    }

                    @Override
                    public void onFail(String msg) {
                        sMcCallback.onInitFail(msg);
                    }
                });
            }

            @Override
            public void onInitFail(String msg) {
                LogUtil.e("McSdkApiImpl onInitFail:" + msg);
                sMcCallback.onInitFail(msg);
            }

            @Override
            public void onLoginSuccess(ChannelLoginResult channelLoginResult) {
                // Marks the login attempt finished, so a pending retry in TimeOutHandler does
                // nothing when its delay ends.
                TimeOutHandler.instance.over();
                LogUtil.i("McSdkApiImpl onLoginSuccess:" + channelLoginResult.toString());
                // Channel login data is checked with the server; the success object is cast to
                // LoginResult, so RequestController must pass that type.
                RequestController.getInstance().login(activity.getApplicationContext(), channelLoginResult, new OnRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        sMcCallback.onLoginSuccess((LoginResult) o);
                    }

                    @Override
                    public void onFail(String msg) {
                        sMcCallback.onLoginFail(msg);
                    }
                });
            }

            @Override
            public void onLoginFail(String msg) {
                TimeOutHandler.instance.over();
                LogUtil.e("onLoginFail onLoginFail:" + msg);
                sMcCallback.onLoginFail(msg);
            }

            @Override
            public void onLogout(boolean toLogin) {
                LogUtil.i("McSdkApiImpl onLogout");
                sMcCallback.onLogout(toLogin);
            }

            @Override
            public void onChannelExit() {
                LogUtil.i("McSdkApiImpl onChannelExit");
                sMcCallback.onChannelExit();
            }

            @Override
            public void onGameExit() {
                LogUtil.i("McSdkApiImpl onGameExit");
                sMcCallback.onGameExit();
            }

            @Override
            public void onPaySuccess() {
                LogUtil.i("McSdkApiImpl onPaySuccess");
                // Pay results are posted to the main thread so the game callback runs there,
                // whatever thread the channel reports on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        sMcCallback.onPaySuccess();
                    }
                });
            }

            @Override
            public void onPayFail(final String msg) {
                LogUtil.i("McSdkApiImpl onPayFail:" + msg);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        sMcCallback.onPayFail(msg);
                    }
                });
            }
        });
    }

    @Override
    public void login(final Activity activity) {
        Log.w("yoyo", "\n\n=======================   mc登录   =================================");
        // Starts the channel's own login, then arms a retry; for the channels TimeOutHandler
        // selects, if neither login success nor failure arrives within its delay, this method runs
        // again and re-arms itself until a result comes.
        mChannelSdk.login(activity);
        TimeOutHandler.instance.timeout(activity, new Runnable() {
            @Override
            public void run() {
                login(activity);
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        Log.w("yoyo", "\n\n=======================   mc登出   =================================");
        mChannelSdk.logout(activity);
    }

    @Override
    public void pay(final Activity activity, PayParam payParam) {
        Log.w("yoyo", "\n\n=======================   mc支付   =================================");
        // Payment has two stages: the channel turns the game's PayParam into an order request and
        // the server creates the order, and only then does the channel charge with the OrderParam
        // the server returned. A server failure goes to the game without reaching the channel.
        RequestController.getInstance().pay(activity.getApplicationContext(), mChannelSdk.createOrderParam(payParam), new OnRequestListener() {
            @Override
            public void onSuccess(Object o) {
                mChannelSdk.pay(activity, (OrderParam) o);
            }

            @Override
            public void onFail(String msg) {
                sMcCallback.onPayFail(msg);
            }
        });
    }

    @Override
    public void setUserData(Activity activity, RoleParam roleParam) {
        Log.w("yoyo", "\n\n=======================   mc上传用户数据   =================================");
        LogUtil.i("角色数据：" + roleParam.toString());
        // The role data is also saved locally after the channel receives it.
        mChannelSdk.setUserData(activity, roleParam);
        SaveUtil.saveRoleParam(activity, roleParam);
    }

    @Override
    public void exit(Activity activity) {
        Log.w("yoyo", "\n\n=======================   mc退出   =================================");
        mChannelSdk.exit(activity);
    }

    @Override
    public int getChannelId(Activity activity) {
        LogUtil.i("getChannelId000");
        // Reads the same channelId resource as initApplication; surrounding whitespace is trimmed,
        // but a non-numeric value makes parseInt throw NumberFormatException. For example " 12 "
        // returns 12.
        String channelId = ResourceUtil.findStringByName(activity, "channelId");
        LogUtil.i("getChannelId### : channelId: " + channelId);
        return Integer.parseInt(channelId.trim());
    }

    @Override
    public void openGiftCenter(Context context) {
        final String channelId = ResourceUtil.findStringByName(context, "channelId");
        // Only the channel whose id matches ChannelEnum.OPPO opens a gift center; for any other id
        // this method does nothing. The channel object is cast to the special-service interface,
        // so that channel class must implement it.
        if (ChannelEnum.OPPO.getChannelId().equals(channelId)) {
            LogUtil.i("oppo openGiftCenter");
            IChannelSpecialService channelSpecialService = (IChannelSpecialService) mChannelSdk;
            channelSpecialService.openGiftCenter(context);
        }
    }
}
