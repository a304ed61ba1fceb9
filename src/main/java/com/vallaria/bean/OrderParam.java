/*
 * Carries one payment order to a channel adapter: the game's PayParam plus the ids and extra
 * strings exchanged with the channel. The constructor sets only payParam and extraParam, so
 * mcOrderId, channelProductId, payNotifyUrl and extraResult stay null until their setters run.
 * GuopanSdk.pay reads payParam and mcOrderId and none of the other fields.
 */
package com.vallaria.bean;

import java.io.Serializable;

/**
 * 渠道支付请求下单参数
 */
public class OrderParam implements Serializable {

    /**
     * 角色支付参数
     */
    private PayParam payParam;
    /**
     * 额外的参数
     */
    private String extraParam;
    /**
     * 额外的结果
     */
    private String extraResult;

    /**
     * sdk订单号
     */
    private String mcOrderId;

    /**
     * 渠道订单号绑定到sdk订单号上面
     */
    private String channelProductId;

    /**
     * sdk订单信息回调地址
     */
    private String payNotifyUrl;

    /**
     * Either argument may be null, and GuopanSdk.createOrderParam passes null for extraParam.
     */
    public OrderParam(PayParam payParam, String extraParam) {
        this.payParam = payParam;
        this.extraParam = extraParam;
    }

    public PayParam getPayParam() {
        return payParam;
    }

    public void setPayParam(PayParam payParam) {
        this.payParam = payParam;
    }

    public String getMcOrderId() {
        return mcOrderId;
    }

    /**
     * If this is never set, GuopanSdk sends null as the payment serial number.
     */
    public void setMcOrderId(String mcOrderId) {
        this.mcOrderId = mcOrderId;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getExtraResult() {
        return extraResult;
    }

    public void setExtraResult(String extraResult) {
        this.extraResult = extraResult;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    @Override
    public String toString() {
        // The nested PayParam is rendered by its own toString.
        return "OrderParam{" +
                "payParam=" + payParam +
                ", mcOrderId='" + mcOrderId + '\'' +
                ", channelProductId='" + channelProductId + '\'' +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", extraParam='" + extraParam + '\'' +
                ", extraResult='" + extraResult + '\'' +
                '}';
    }
}
