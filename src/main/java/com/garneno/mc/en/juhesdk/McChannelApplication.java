/*
 * Application subclass that runs the parent's setup and then application-level McSdkApi
 * initialization, before any activity is created.
 */
package com.garneno.mc.en.juhesdk;

import com.vallaria.channel.ChannelApplication;
import com.vallaria.mcsdk.McSdkApi;

public class McChannelApplication extends ChannelApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        McSdkApi.getInstance().initApplication(this);
    }
}
