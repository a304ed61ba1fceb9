// Stand-in for the channel's sign-in and billing SDK (replaces the real SDK library).
package com.veltevio.sdk.access;

/**
 * 0 is success.
 */
public class GPUploadPlayerInfoResult {

    public int mResultCode;
}
