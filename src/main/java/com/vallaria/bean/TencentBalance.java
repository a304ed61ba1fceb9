/*
 * Carries a Tencent balance payment's amount and SDK order id for reporting.
 */
package com.vallaria.bean;

import java.io.Serializable;

/**
 * 腾讯余额支付结果上报参数
 */
public class TencentBalance implements Serializable {

    /**
     * 支付金额（分）
     */
    private int money;
    /**
     * sdk订单号
     */
    private String orderId;

    /**
     * Each setter returns this so calls chain, e.g. new
     * TencentBalance().setMoney(600).setOrderId(id).
     */
    public TencentBalance setMoney(int money) {
        this.money = money;
        return this;
    }

    public TencentBalance setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }
}
