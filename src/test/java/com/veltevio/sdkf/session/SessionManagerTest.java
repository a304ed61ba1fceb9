package com.veltevio.sdkf.session;

import static com.veltevio.sdkf.session.SessionManager.EVENT_ENTER;
import static com.veltevio.sdkf.session.SessionManager.EVENT_EXIT;
import static com.veltevio.sdkf.session.SessionManager.EVENT_LAUNCH;
import static com.veltevio.sdkf.session.SessionManager.SESSION_TIMEOUT_MS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.garneno.mc.en.juhesdk.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The tracker as the app runs it: Robolectric's Application of each test starts it through
 * GuopanSdk. The singleton outlives a test, so it is dropped before the first test and after each
 * one, and every test's Application starts a new one. Its package is instrumented so that its
 * System.currentTimeMillis() follows the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.veltevio.sdkf")
public class SessionManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void dropTheSingleton() throws Exception {
        Field instance = SessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void dropItAgain() throws Exception {
        dropTheSingleton();
    }

    @Test
    public void startStoresALaunchWhileASecondStartOnlyWarnsAndANullContextRecordsNothing() {
        app.onCreate();
        assertEquals(1, logged("[Session] session already started."));
        SessionManager.getInstance().recordEvent(null, EVENT_ENTER);
        assertEquals(Arrays.asList(EVENT_LAUNCH), takeTypes());
    }

    @Test
    public void resumingMainActivityCountsASessionAgainOnlyAfterThirtyMinutesPaused() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, SessionManager.getInstance().getSessionCount());
        assertEquals(Arrays.asList(EVENT_LAUNCH, EVENT_ENTER), takeTypes());
        main.pause();
        idleFor(SESSION_TIMEOUT_MS - 1);
        main.resume();
        assertEquals(1, SessionManager.getInstance().getSessionCount());
        main.pause();
        idleFor(SESSION_TIMEOUT_MS);
        main.resume();
        assertEquals(2, SessionManager.getInstance().getSessionCount());
        assertEquals(Arrays.asList(EVENT_ENTER), takeTypes());
    }

    @Test
    public void timeoutCheckRecordsExitOnceForAPauseOfThirtyMinutes() {
        // Reads the store right after each timeout check (every 30 minutes from the start): posted
        // after the check for the same time, it runs after it and before the report due then.
        final List<List<Integer>> stored = new ArrayList<>();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stored.add(takeTypes());
                handler.postDelayed(this, SESSION_TIMEOUT_MS);
            }
        }, SESSION_TIMEOUT_MS);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(60000);
        main.pause().stop();
        idleFor(3 * SESSION_TIMEOUT_MS);
        assertEquals(Arrays.asList(Arrays.asList(), Arrays.asList(EVENT_EXIT), Arrays.asList()), stored);
    }

    @Test
    public void reportTakesTheRecordsOutEveryIntervalAndPutsThemBackWhenItFails() {
        idleFor(ReportTask.getInterval());
        assertEquals(1, logged("[Session] Reported 1 records."));
        assertEquals(Arrays.asList(), takeTypes());
        // the merged records that a caller uploads are reported, not stored again
        SessionManager manager = SessionManager.getInstance();
        manager.recordEvent(app, EVENT_ENTER);
        assertTrue(manager.uploadSessions(app, manager.getMergedSession(app)));
        assertEquals(2, logged("[Session] Reported 1 records."));
        assertNull(manager.getMergedSession(app));
        // a record that is no JSON fails the report
        assertFalse(manager.uploadSessions(app, new Session(Arrays.asList("{broken"))));
        idleFor(ReportTask.getInterval());
        assertEquals(2, ShadowLog.getLogsForTag("sdkf").stream().filter(item -> item.msg.startsWith("[Session] Report failed")).count());
        assertEquals("{broken", manager.getMergedSession(app).getRecords());
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static long logged(String msg) {
        return ShadowLog.getLogsForTag("sdkf").stream().filter(item -> item.msg.equals(msg)).count();
    }

    /**
     * Takes the stored records out and gives their event types.
     */
    private List<Integer> takeTypes() {
        List<Integer> types = new ArrayList<>();
        Session session = SessionManager.getInstance().getMergedSession(app);
        try {
            JSONArray records = new JSONArray(session == null ? "[]" : session.getContent());
            for (int i = 0; i < records.length(); i++) {
                types.add(records.getJSONObject(i).getInt("type"));
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return types;
    }
}
