// Stand-in for the channel's sign-in and billing SDK (replaces the real SDK library).
package com.veltevio.sdk.access;

/**
 * 0 is paid.
 */
public class GPPayResult {

    public int mErrCode;

    @Override
    public String toString() {
        return String.valueOf(mErrCode);
    }
}
