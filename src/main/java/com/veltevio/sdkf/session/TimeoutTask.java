package com.veltevio.sdkf.session;

import android.content.Context;

import com.veltevio.sdkf.task.TaskScheduler;

/**
 * Records EXIT once for a pause that has lasted at least SESSION_TIMEOUT_MS, then checks again
 * after SESSION_TIMEOUT_MS.
 */
public class TimeoutTask implements Runnable {

    private Context context;

    // pauseTime already reported as EXIT
    private long reportedPauseTime = 0L;

    public TimeoutTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SessionManager manager = SessionManager.getInstance();
        long pauseTime = manager.pauseTime;
        if (pauseTime > manager.resumeTime
                && System.currentTimeMillis() - pauseTime >= SessionManager.SESSION_TIMEOUT_MS
                && pauseTime != reportedPauseTime) {
            reportedPauseTime = pauseTime;
            manager.recordEvent(context, SessionManager.EVENT_EXIT);
        }
        TaskScheduler.getInstance().schedule(this, SessionManager.SESSION_TIMEOUT_MS);
    }
}
