package com.vallaria.bean;

import java.io.Serializable;

/**
 * 腾讯余额支付结果上报参数. Fields are declared in name order, the order they are signed in.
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

    public int getMoney() {
        return money;
    }

    public TencentBalance setMoney(int money) {
        this.money = money;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public TencentBalance setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String toString() {
        return "TencentBalance{" +
                "money=" + money +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
