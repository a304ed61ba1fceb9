package com.vallaria.api;

import android.content.Context;

/**
 * 渠道特殊的服务抽象
 */
public interface IChannelSpecialService {

    /**
     * 开启礼包中心
     */
    void openGiftCenter(Context context);
}
