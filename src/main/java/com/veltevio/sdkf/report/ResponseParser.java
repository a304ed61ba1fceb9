package com.veltevio.sdkf.report;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Checks the session content: a success when it is a JSON array holding at least one record.
 */
public class ResponseParser {

    /**
     * @param arg     not used
     * @param content the records as one JSON array text
     * @param flag    not used
     */
    public ParseResult parse(Object arg, String content, boolean flag) {
        try {
            JSONArray array = new JSONArray(content);
            if (array.length() > 0) {
                return new ParseResult(true, array.length(), null);
            }
            return new ParseResult(false, 0, "no records");
        } catch (JSONException e) {
            return new ParseResult(false, 0, "not a JSON array: " + e.getMessage());
        }
    }
}
