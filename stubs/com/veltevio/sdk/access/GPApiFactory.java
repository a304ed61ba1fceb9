// Stand-in for the channel's sign-in and billing SDK (replaces the real SDK library).
package com.veltevio.sdk.access;

import android.app.Activity;

/**
 * Hands out the one SDK object of the process, synchronously.
 */
public class GPApiFactory {

    public static void getGPApiForMarshmellow(Activity activity, Callback callback) {
        callback.onCallBack(GPApiStandIn.INSTANCE);
    }
}
