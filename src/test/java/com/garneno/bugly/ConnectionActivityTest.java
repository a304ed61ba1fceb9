/*
 * Checks under Robolectric that ConnectionActivity sets up the Bugly crash reporter with the
 * expected app id during onCreate. It also checks that the static TestCC writes its argument to
 * the "bugly" log tag, and that TestCrash throws once setup has run.
 */
package com.garneno.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest {

    @Test
    public void onCreateSetsUpBuglyWithTheAppId() {
        Robolectric.buildActivity(ConnectionActivity.class).setup();
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
    }

    @Test
    public void testCCLogs() {
        // TestCC needs no activity; the first entry under the "bugly" tag must be the argument
        // with the "TestCC: " prefix.
        ConnectionActivity.TestCC("7");
        assertEquals("TestCC: 7", ShadowLog.getLogsForTag("bugly").get(0).msg);
    }

    @Test
    public void testCrashThrowsBuglysTestCrashOnceBuglyIsSetUp() {
        Robolectric.buildActivity(ConnectionActivity.class).setup();
        // assertThrows also accepts subclasses, so comparing getClass as well demands exactly
        // RuntimeException.
        assertEquals(RuntimeException.class, assertThrows(RuntimeException.class, ConnectionActivity::TestCrash).getClass());
    }
}
