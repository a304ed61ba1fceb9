package com.veltevio.sdkf.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main looper, once after a delay or again and again at a fixed interval.
 */
public class TaskScheduler {

    private static final TaskScheduler instance = new TaskScheduler();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static TaskScheduler getInstance() {
        return instance;
    }

    private TaskScheduler() {
    }

    /**
     * Runs the task once, delayMs milliseconds from now.
     */
    public void schedule(Runnable task, long delayMs) {
        mHandler.postDelayed(task, delayMs);
    }

    /**
     * Runs the task every intervalMs milliseconds, the first time one interval from now.
     */
    public void scheduleRepeating(final Runnable task, final long intervalMs) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
                mHandler.postDelayed(this, intervalMs);
            }
        }, intervalMs);
    }
}
