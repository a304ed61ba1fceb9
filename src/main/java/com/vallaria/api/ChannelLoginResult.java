package com.vallaria.api;

import java.util.Map;

/**
 * Login result of a channel SDK. The channel fills channelData; RequestController fills the rest
 * before verifying the login with the SDK server.
 */
public class ChannelLoginResult {

    /**
     * 渠道登录返回的数据
     */
    private Map<String, Object> channelData;
    /**
     * 渠道ID
     */
    private String channelId;
    /**
     * sdk应用ID
     */
    private String mcAppId;
    /**
     * 签名
     */
    private String sign;

    public Map<String, Object> getChannelData() {
        return channelData;
    }

    public void setChannelData(Map<String, Object> channelData) {
        this.channelData = channelData;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getMcAppId() {
        return mcAppId;
    }

    public void setMcAppId(String mcAppId) {
        this.mcAppId = mcAppId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "ChannelLoginResult{" +
                "channelData=" + channelData +
                ", channelId='" + channelId + '\'' +
                ", mcAppId='" + mcAppId + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
