// Stand-in for the channel's sign-in and billing SDK (replaces the real SDK library).
package com.veltevio.sdk.access;

/**
 * Receives the SDK object from {@link GPApiFactory}.
 */
public interface Callback {

    void onCallBack(IGPApi igpApi);
}
