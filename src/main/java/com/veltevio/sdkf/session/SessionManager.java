/*
 * A process-wide singleton that tracks app sessions. start runs once: it registers Activity
 * lifecycle callbacks, records a launch event, and schedules a one-shot timeout check plus a
 * repeating report task. Each recorded event is turned into a record by SessionStore and
 * persisted. getMergedSession loads stored records into one Session, and uploadSessions sends it,
 * saving the records back when the upload isn't confirmed.
 */
package com.veltevio.sdkf.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.veltevio.sdkf.log.Logger;
import com.veltevio.sdkf.report.ParseResult;
import com.veltevio.sdkf.report.ResponseParser;
import com.veltevio.sdkf.report.SessionUploader;
import com.veltevio.sdkf.task.TaskScheduler;

import java.util.List;

// 系统会话管理
public class SessionManager {

    // 投放事件：Exit
    public static final int EVENT_EXIT = 0;

    // 投放事件：Enter
    public static final int EVENT_ENTER = 1;

    // 投放事件：Launch
    public static final int EVENT_LAUNCH = 2;

    // 1800000 = 30*60*1000（ms）
    public static final long SESSION_TIMEOUT_MS = 1800000;

    // 30*1000（ms）
    private static final long CHECK_INTERVAL_MS = 30000;

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile SessionManager instance = null;

    private SessionStore sessionStore = null;

    int sessionCount = 0;

    private long launchTime = 0L;

    /**
     * Refreshed on every recordEvent with a non-null context.
     */
    private long lastActiveTime = 0L;

    private boolean started = false;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    long pauseTime = 0;

    long resumeTime = 0;

    public static SessionManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (null == instance) {
                    instance = new SessionManager();
                }
            }
        }

        return instance;
    }

    private SessionManager() {
        this.sessionStore = new SessionStore();

    }

    // start the session manager
    public synchronized void start(Context context){
        if (this.started) {
            Logger.warn("[Session] session already started.");
            return;
        }

        // Set before any setup, so even if registration fails, later calls only log a warning.
        this.started = true;
        
        Application app = getApplication(context);
        // With no resolvable Application, no lifecycle callbacks are registered, but the launch
        // event and tasks still go ahead.
        if (null != app) {

            registerLifecycleCallbacks(app);
        }

        Logger.debug("[Session] launch app once, application relaunch");
        launchTime  = System.currentTimeMillis();

        recordEvent(context, EVENT_LAUNCH);

        // Long-lived scheduled tasks get the application context rather than the caller's context.
        scheduleTimeoutCheck(context.getApplicationContext());
        scheduleReport(context.getApplicationContext());
    }

    // save event into the session store
    public void recordEvent(Context context, int eventType) {
        // A null context records nothing and leaves lastActiveTime unchanged.
        if (null == context) {
            return;
        }
        this.lastActiveTime = System.currentTimeMillis();

        String sessionJson = this.sessionStore.createEvent(eventType);

        this.sessionStore.save(context, sessionJson);
    }


    private static Application getApplication(Context context) {
        // Resolution order: an Activity's application, the context itself if it is one, else its
        // application context; otherwise null.
        Application app = null;
        if (null != context) {
            if (context instanceof Activity) {
                app = ((Activity) context).getApplication();
            } else if (context instanceof Application) {
                app = (Application) context;
            } else {
                final Context ctx = context.getApplicationContext();
                if (ctx instanceof Application) {
                    app = (Application) ctx;
                }
            }
        }
        return app;
    }



    private static String getActivityName(Activity act) {
        return (act != null) ? act.getClass().getName() : "UnknownActivity";
    }

    private void registerLifecycleCallbacks(Application application) {
        // registerActivityLifecycleCallbacks needs API 14; older devices get no callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                // The null check ensures the callbacks are registered at most once; registration
                // errors are logged, not thrown.
                if (null == this.lifecycleCallbacks) {
                    this.lifecycleCallbacks = new LifecycleCallbacks(this);
                    //register ActivityLifecycleCallbacks
                    application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
                }
            } catch (Throwable ex) {
                Logger.error("[Session] Can't register Activity Lifecycle Callbacks: " + ex.getMessage());
            }
        }
    }

    public int getSessionCount() {
        return sessionCount;
    }

    //30min
    private void scheduleTimeoutCheck(Context context) {
        // One-shot task run once after SESSION_TIMEOUT_MS (30 minutes), not repeating.
        TaskScheduler.getInstance().schedule(new TimeoutTask(context), SESSION_TIMEOUT_MS);
    }

    private void scheduleReport(Context context) {
        TaskScheduler.getInstance().scheduleRepeating(new ReportTask(context), ReportTask.getInterval());
    }

    public Session getMergedSession(Context context) {
        Session mergedSession = null;
        List<String> sessionList = this.sessionStore.load(context);
        // Returns null when nothing is stored, which uploadSessions treats as nothing to send.
        if (null != sessionList && sessionList.size() > 0) {
            Logger.debug("[Session] Merge " + sessionList.size() + " sessions.");
            mergedSession = new Session(sessionList);
        }
        return mergedSession;
    }

    public boolean uploadSessions(Context context, Session session) {
        // A null or empty session returns false without touching the store; on a failed upload,
        // its records are saved back for a later attempt.
        if (session == null || session.getCount() <= 0) {
            return false;
        }
        if (uploadSession(context, session)) {
            return true;
        }
        this.sessionStore.save(context, session.getRecords());
        return false;
    }

    public boolean uploadSession(Context context, Session session) {
        boolean isOK = false;
        try {
            if (null != session) {
                String content = session.getContent();
                ResponseParser parser = new ResponseParser();
                // The parsed result goes to handleResult even when null. Success needs a non-null
                // result reporting isSuccess, and any Throwable yields false.
                ParseResult result = parser.parse(null, content, false);
                SessionUploader.handleResult(context, result);
                if (null != result && result.isSuccess()) {
                    isOK = true;
                }
            }

        }
        catch (Throwable t){
            t.printStackTrace();

        }
        return isOK;
    }


}
