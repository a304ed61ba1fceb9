/*
 * Contract for each channel adapter: set up the application, then init with an activity and a
 * callback, then login, logout, pay, role reporting and exit, plus lifecycle forwarding inherited
 * from ILifecycle. createOrderParam lets an adapter build its OrderParam from a PayParam.
 */
package com.vallaria.api;

import android.app.Activity;
import android.app.Application;

import com.vallaria.bean.OrderParam;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.lifecycle.ILifecycle;

public interface IChannelSdk extends ILifecycle {

    void initApplication(Application application);

    void init(Activity activity, IChannelCallback callBack);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, OrderParam orderParam);

    void setUserData(Activity activity, RoleParam roleParam);

    void exit(Activity activity);

    /**
     * 拼装渠道订单所需参数，非必须
     */
    OrderParam createOrderParam(PayParam payParam);
}
