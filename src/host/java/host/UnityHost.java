package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.vallaria.channel.SplashActivity;
import com.vallaria.mccommon.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import sdkserver.SdkServer;

/**
 * Does Unity's part, as an example: in a Robolectric sandbox it starts the app from its manifest,
 * the splash and the game activity, then reads Unity's calls from standard input, one a line:
 * "Call method [args]" on the game activity, "CallStatic class method [args]", "Start activity
 * class" and "Back". After each call it prints the new Unity messages and the call's result.
 * The sandbox plays one device, with the readings that {@link #playDevice} gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    private int unityLines;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(UnityHost.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkServer server = SdkServer.start(app.getString(R.string.mcAppId), app.getString(R.string.mcAppkey));
        try {
            playDevice(app);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            settle();
            Intent game = shadowOf(splash).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(Class.forName(game.getComponent().getClassName())
                    .asSubclass(Activity.class), game).setup().get();
            Activity current = main;
            settle();
            printUnity();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.trim().split(" ", 2);
                String rest = words.length > 1 ? words[1] : "";
                try {
                    if (words[0].equals("Call")) {
                        String[] call = rest.split(" ", 2);
                        print(invoke(main, main.getClass(), call[0], call.length > 1 ? call[1] : "", current));
                    } else if (words[0].equals("CallStatic")) {
                        String[] call = rest.split(" ", 3);
                        print(invoke(null, Class.forName(call[0]), call[1], call.length > 2 ? call[2] : "", current));
                    } else if (words[0].equals("Start")) {
                        current = Robolectric.buildActivity(Class.forName(rest).asSubclass(Activity.class)).setup().get();
                    } else if (words[0].equals("Back")) {
                        current.onBackPressed();
                    } else if (!words[0].isEmpty()) {
                        System.out.println("? Call, CallStatic, Start or Back");
                    }
                } catch (InvocationTargetException e) {
                    System.out.println("threw " + e.getCause());
                } catch (Exception e) {
                    System.out.println("threw " + e);
                }
                settle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                printUnity();
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Gives the sandbox a phone's readings: battery at 80 of 100, 4 GB of memory with 1.5 GB free,
     * mounted external storage with 32 GB free of 64 GB, and an Android id.
     */
    private static void playDevice(Application app) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 24, 1 << 23, 1 << 23); // 4 KB blocks
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9f3c2a7e5b184d06");
    }

    /**
     * Calls the method by name: an int or long parameter parses its word, an Object parameter gets
     * the current activity, and the last parameter takes the rest of the line.
     */
    private static Object invoke(Object target, Class<?> type, String name, String args, Activity current) throws Exception {
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            int words = 0;
            for (Class<?> t : types) {
                words += t == Object.class ? 0 : 1;
            }
            String[] parts = words == 0 ? new String[0] : args.split(" ", words);
            Object[] values = new Object[types.length];
            for (int i = 0, w = 0; i < types.length; i++) {
                if (types[i] == Object.class) {
                    values[i] = current;
                    continue;
                }
                String word = w < parts.length ? parts[w++] : "";
                values[i] = types[i] == int.class ? Integer.parseInt(word)
                        : types[i] == long.class ? Long.parseLong(word) : word;
            }
            return method.invoke(target, values);
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static void print(Object result) {
        System.out.println("returned " + (result instanceof byte[] ? ((byte[]) result).length + " bytes" : result));
    }

    private void printUnity() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        for (; unityLines < logs.size(); unityLines++) {
            System.out.println("Unity: " + logs.get(unityLines).msg);
        }
    }

    /**
     * Runs the main looper until it is idle and no request thread is at work.
     */
    public static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < deadline; ) {
            looper.idle();
            quiet = looper.isIdle() && !requestRunning() ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    private static boolean requestRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("android.os.AsyncTask")) {
                    return true;
                }
            }
        }
        return false;
    }
}
