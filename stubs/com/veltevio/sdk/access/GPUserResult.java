// Stand-in for the channel's sign-in and billing SDK (replaces the real SDK library).
package com.veltevio.sdk.access;

/**
 * 0 is success, 1 is failure with mExt as the message.
 */
public class GPUserResult {

    public int mErrCode;
    public String mExt;
}
