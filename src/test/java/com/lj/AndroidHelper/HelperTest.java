/*
 * Exercises the static Helper utilities after Helper.init binds them to a fresh Robolectric
 * activity before each test. The cases cover asset reads, memory and battery figures, the storage
 * check with its dialog, APK install intents with and without the install permission, the storage
 * path, the device id, the MAC and the restart alarm. Calls that show a dialog are followed by
 * idling the main looper, because the dialog only appears once posted work has run.
 */
package com.lj.AndroidHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.vallaria.channel.SplashActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    private Activity activity;

    @Before
    public void init() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Helper.init(activity);
    }

    private void assertInstaller(Intent intent, String apk) {
        // The installer intent must view the file URI of the APK with the APK MIME type.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("file://" + apk, intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void assetSizeAndBytesAndMinusOneAndNullForAMissingAsset() {
        // "hello helper" is 12 bytes; a missing asset gives -1 and null rather than an exception.
        assertEquals(12, Helper.getAssetSize("helper-test.txt"));
        assertArrayEquals("hello helper".getBytes(), Helper.getAssetBytes("helper-test.txt"));
        assertEquals(-1, Helper.getAssetSize("missing.txt"));
        assertNull(Helper.getAssetBytes("missing.txt"));
    }

    @Test
    public void memoryFiguresComeFromTheActivityManager() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = 100;
        mi.totalMem = 600;
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(mi);
        // The available memory figure is availMem as set.
        assertEquals(100, Helper.getCurrentAvailableMemorySize());
        // With 100 of 600 available the expected memory size is 200. Once availMem is 500 it must
        // be 500, so the figure is not simply totalMem.
        assertEquals(200, Helper.getMemorySize());
        mi.availMem = 500;
        // The changed availMem must show up, so Helper reads the memory info on each call.
        assertEquals(500, Helper.getMemorySize());
    }

    @Test
    public void batteryLevelIsLevelOverScaleOfTheStickyBroadcast() {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
        // Level 30 out of scale 200 gives 30 / 200 = 0.15.
        assertEquals(0.15f, Helper.getCurrentBatteryLevel(), 1e-6f);
    }

    @Test
    public void storageCheckPassesWithRoomAndElseShowsADialogToTheStorageSettings() {
        ShadowStatFs.registerStats("/data", 1024, 256, 256); // 1 MB free in 4 KB blocks
        // 256 free blocks of 4 KB make exactly 1 << 20 bytes, so a free space equal to the request
        // counts as enough.
        assertTrue(Helper.checkStorageTotalSize("/data", 1 << 20));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Asking for 3 << 20 fails, and the dialog's "2MB" matches 3 MB asked minus 1 MB free.
        assertFalse(Helper.checkStorageTotalSize("/data", 3 << 20));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2MB"));
        // The positive button must open the internal storage settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.INTERNAL_STORAGE_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void installApkAsksForTheInstallPermissionOnlyWithoutIt() {
        ShadowActivity sa = shadowOf(activity);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // With the permission only the installer is started, and installApk returns true.
        assertTrue(Helper.installApk("/sdcard/a.apk"));
        assertInstaller(sa.getNextStartedActivity(), "/sdcard/a.apk");
        assertNull(sa.getNextStartedActivity());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        // Without the permission installApk still returns true and starts both intents: the
        // settings screen was started before the installer.
        assertTrue(Helper.installApk("/sdcard/b.apk"));
        assertInstaller(sa.getNextStartedActivity(), "/sdcard/b.apk"); // newest first
        Intent settings = sa.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The settings request names this app's package as a "package:" URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void installApk2StartsTheInstallerOnlyWithThePermissionElseADialogLeadsToTheSettings() {
        ShadowActivity sa = shadowOf(activity);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        // Without the permission installApk2 returns false and shows a dialog after the looper
        // runs, instead of starting anything.
        assertFalse(Helper.installApk2("/sdcard/c.apk"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // a cancelled dialog lets the next call ask again
        assertFalse(Helper.installApk2("/sdcard/c.apk"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // While the dialog shows, nothing has been started.
        assertNull(sa.getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button leads to the unknown-sources settings.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, sa.getNextStartedActivity().getAction());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // With the permission installApk2 returns true and starts the installer directly.
        assertTrue(Helper.installApk2("/sdcard/c.apk"));
        assertInstaller(sa.getNextStartedActivity(), "/sdcard/c.apk");
    }

    @Test
    public void externalStoragePathOrTheRootWhenNotMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getPath(), Helper.getExternalStoragePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // An unmounted external storage falls back to "/system".
        assertEquals("/system", Helper.getExternalStoragePath());
    }

    @Test
    public void deviceIdIsAndroidId() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The device id is the secure ANDROID_ID setting.
        assertEquals("a1b2c3", Helper.getDeviceID());
    }

    @Test
    public void macIsWlan0AsIsElseEth0UpperCaseElseEmpty() throws Exception {
        Path wlan = Path.of("/sys/class/net/wlan0/address"), eth = Path.of("/sys/class/net/eth0/address");
        // The expectation is built from the host's sysfs: wlan0's first line trimmed, else eth0
        // upper-cased and cut to 17 characters, the length of six hex pairs joined by five colons,
        // else an empty string.
        String mac = Files.exists(wlan) ? Files.readAllLines(wlan).get(0).trim()
                : Files.exists(eth) ? Files.readString(eth).toUpperCase().substring(0, 17) : "";
        assertEquals(mac, Helper.getMac());
    }

    @Test
    public void rebotSetsTheRestartAlarmBeforeItExits() {
        long start = System.currentTimeMillis();
        SecurityManager old = System.getSecurityManager();
        // Allows every permission but turns System.exit into a SecurityException, so rebot's exit
        // can be observed without stopping the test JVM. The old manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            Helper.rebot();
            // Reached only if rebot returns without trying to exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // The alarm must exist after the exit attempt, so rebot sets it before exiting.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // The trigger time must be 1000 ms after the call, bracketed by the start time and the
        // current time, each plus 1000.
        assertTrue(alarm.triggerAtTime >= start + 1000 && alarm.triggerAtTime <= System.currentTimeMillis() + 1000);
        // The PendingIntent must target SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
