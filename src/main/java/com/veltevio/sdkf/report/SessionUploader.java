/*
 * Writes a report's outcome to the session log: on success the record count, otherwise the failure
 * reason as a warning.
 */
package com.veltevio.sdkf.report;

import android.content.Context;

import com.veltevio.sdkf.log.Logger;

/**
 * Logs the outcome of a report.
 */
public class SessionUploader {

    public static void handleResult(Context context, ParseResult result) {
        if (result.isSuccess()) {
            Logger.debug("[Session] Reported " + result.getCount() + " records.");
        } else {
            Logger.warn("[Session] Report failed: " + result.getReason());
        }
    }
}
