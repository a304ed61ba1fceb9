// Stand-in for the channel's sign-in and billing SDK (replaces the real SDK library).
package com.veltevio.sdk.access;

/**
 * 1 is the player confirmed the exit.
 */
public class GPExitResult {

    public int mResultCode;
}
