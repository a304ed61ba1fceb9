/*
 * An Application subclass that adds nothing to the platform base class.
 */
package com.vallaria.channel;

import android.app.Application;

public class ChannelApplication extends Application {
}
