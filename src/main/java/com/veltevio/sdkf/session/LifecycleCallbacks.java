/*
 * As activity lifecycle callbacks, it writes the SessionManager's resumeTime and pauseTime fields,
 * which TimeoutTask also reads, and decides on each resume whether a new session begins.
 */
package com.veltevio.sdkf.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Notes resume and pause times for the manager. The first resume, or a resume after at least
 * SESSION_TIMEOUT_MS paused, starts a new session.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private SessionManager manager;

    public LifecycleCallbacks(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set before the check, so the gap is measured up to this resume, e.g. a pause at 10000
        // and a resume at 45000 gives a gap of 35000 ms.
        manager.resumeTime = System.currentTimeMillis();
        // A pauseTime of 0 or less means no pause has happened yet, so the first resume always
        // opens a session; moving between activities pauses one and resumes the next within
        // milliseconds, so that stays the same session.
        if (manager.pauseTime <= 0
                || manager.resumeTime - manager.pauseTime >= SessionManager.SESSION_TIMEOUT_MS) {
            // 新会话
            manager.sessionCount++;
            manager.recordEvent(activity, SessionManager.EVENT_ENTER);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Each pause overwrites the last one; TimeoutTask takes pauseTime > resumeTime to mean the
        // app is still paused.
        manager.pauseTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
