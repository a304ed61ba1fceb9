/*
 * Key names for values kept in local storage: the game token, the game and channel user ids, the
 * login name and one logout-related token.
 */
package com.vallaria.constants;

public class SpKey {
    /**
     * 游戏token
     */
    public static final String MC_TOKEN = "mc_token";
    /**
     * 游戏userId
     */
    public static final String MC_USER_ID = "mc_user_id";
    /**
     * 渠道userId
     */
    public static final String CHANNEL_USER_ID = "channel_user_id";
    /**
     * 登录名称
     */
    public static final String MC_USER_NAME = "mc_user_name";
    /**
     * 乐视注销相关
     */
    public static final String LE_TOKEN = "le_token";
}
