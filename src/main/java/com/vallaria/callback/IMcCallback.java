/*
 * Mirrors IChannelCallback event for event, but login success carries a LoginResult rather than a
 * ChannelLoginResult. Failures carry only a message string, and logout carries one boolean flag.
 */
package com.vallaria.callback;

import com.vallaria.bean.LoginResult;

public interface IMcCallback {

    /**
     * 登录成功回调
     */
    void onLoginSuccess(LoginResult result);

    /**
     * 登录失败回调
     */
    void onLoginFail(String msg);

    /**
     * 注销回调
     */
    void onLogout(boolean disableChangeAccount);

    /**
     * 初始化成功回调
     */
    void onInitSuccess();

    /**
     * 初始化失败回调
     */
    void onInitFail(String msg);

    /**
     * 支付成功回调
     */
    void onPaySuccess();

    /**
     * 支付失败回调
     */
    void onPayFail(String msg);

    /**
     * 游戏退出回调
     */
    void onGameExit();

    /**
     * 渠道退出回调
     */
    void onChannelExit();
}
