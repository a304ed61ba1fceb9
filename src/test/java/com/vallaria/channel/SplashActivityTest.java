/*
 * Checks that the test application is McChannelApplication and that it picks GuopanSdk as the
 * channel. It also checks that SplashActivity shows the "channelsplash" drawable and, after at
 * least two seconds, starts MainActivity through the "game.android.intent.action.MAIN" action and
 * finishes. A splash that is not the task root must finish without starting anything.
 */
package com.vallaria.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneno.mc.en.juhesdk.MainActivity;
import com.garneno.mc.en.juhesdk.McChannelApplication;
import com.vallaria.mcsdk.McSdkApi;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void applicationPicksTheChannelClassFromChannelId() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof McChannelApplication);
        // The channel object sits in a private field of McSdkApi, read here through reflection.
        Field field = McSdkApi.getInstance().getClass().getDeclaredField("mChannelSdk");
        field.setAccessible(true);
        assertTrue(field.get(McSdkApi.getInstance()) instanceof GuopanSdk);
    }

    @Test
    public void splashFadesForTwoSecondsThenStartsTheGameActivityByItsAction() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        // The splash image must be the first child of the content view, made from the
        // "channelsplash" drawable.
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getResources().getIdentifier("channelsplash", "drawable", splash.getPackageName()),
                shadowOf(image.getDrawable()).getCreatedFromResId());
        long created = SystemClock.uptimeMillis();
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // The clock measured from create must have moved on by at least 2000 ms before the game
        // activity is started.
        assertTrue(SystemClock.uptimeMillis() - created >= 2000);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals("game.android.intent.action.MAIN", started.getAction());
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashThatIsNotTheTaskRootOnlyFinishes() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // The task-root flag must be set before create, because onCreate reads it.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
