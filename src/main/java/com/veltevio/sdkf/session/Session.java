package com.veltevio.sdkf.session;

import android.text.TextUtils;

import java.util.List;

/**
 * Records taken out of the store together.
 */
public class Session {

    private List<String> records;

    public Session(List<String> records) {
        this.records = records;
    }

    public int getCount() {
        return records.size();
    }

    /**
     * The records one per line, in the form SessionStore.save takes.
     */
    public String getRecords() {
        return TextUtils.join("\n", records);
    }

    /**
     * The records as one JSON array text.
     */
    public String getContent() {
        return "[" + TextUtils.join(",", records) + "]";
    }
}
