/*
 * Callbacks that a channel SDK adapter uses to report the results of init, login, logout, payment
 * and exit. GuopanSdk stores one in init and calls it from its SDK observers.
 */
package com.vallaria.api;

public interface IChannelCallback {

    /**
     * 登录成功回调
     */
    void onLoginSuccess(ChannelLoginResult result);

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
     * 渠道支付成功回调
     */
    void onPaySuccess();

    /**
     * 渠道支付失败回调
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
