package com.veltevio.sdkf.report;

/**
 * Outcome of ResponseParser.parse: success, how many records, and why not when it failed.
 */
public class ParseResult {

    private boolean success;

    private int count;

    private String reason;

    public ParseResult(boolean success, int count, String reason) {
        this.success = success;
        this.count = count;
        this.reason = reason;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCount() {
        return count;
    }

    public String getReason() {
        return reason;
    }
}
