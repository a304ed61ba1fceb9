// Stand-in for the channel's sign-in and billing SDK (replaces the real SDK library).
package com.veltevio.sdk.access;

public interface IGPExitObsv {

    void onExitFinish(GPExitResult result);
}
