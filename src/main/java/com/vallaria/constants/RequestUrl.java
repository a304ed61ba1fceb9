/*
 * Holds the server endpoint addresses the SDK calls, each built by appending an endpoint path to
 * one shared base address.
 */
package com.vallaria.constants;

public class RequestUrl {
    /**
     * Every public URL below is this base plus a relative path, so changing the base moves all
     * endpoints together.
     */
    private static final String BASE_URL = "https://sdk-api.example/combine-sdk/";
    /**
     * 初始化调用接口
     */
    public static final String INIT_URL = BASE_URL + "account/init";
    /**
     * 登录接口
     */
    public static final String LOGIN_URL = BASE_URL + "account/login-check";
    /**
     * 生成唯一订单号接口
     */
    public static final String CREATE_ORDER_URL = BASE_URL + "order/create-order";
    /**
     * 扣款接口
     */
    public static final String PAY_VERIFY_URL = BASE_URL + "order/pay-verify";
    /**
     * 查询余额
     */
    public static final String QUERY_BALANCE_URL = BASE_URL + "order/tencent/balance";

    /**
     * 三星获取登录参数
     */
    public static final String SAMSUNG_GET_LOGINPARAMS = BASE_URL + "account/samsung-loginparam";

}
