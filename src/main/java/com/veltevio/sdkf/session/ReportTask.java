package com.veltevio.sdkf.session;

import android.content.Context;

/**
 * Takes the stored records and reports them; when that fails they go back into the store.
 */
public class ReportTask implements Runnable {

    // 5*60*1000（ms）
    private static final long INTERVAL_MS = 300000;

    private Context context;

    public ReportTask(Context context) {
        this.context = context;
    }

    public static long getInterval() {
        return INTERVAL_MS;
    }

    @Override
    public void run() {
        SessionManager manager = SessionManager.getInstance();
        manager.uploadSessions(context, manager.getMergedSession(context));
    }
}
