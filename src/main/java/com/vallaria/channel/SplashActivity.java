/*
 * Splash screen shown before the game: it fades an image chosen for the current orientation from
 * half to full opacity over two seconds, then starts the package's game activity and closes
 * itself. The game activity is found at run time by resolving GAME_ACTION within this package, so
 * its class is not named in code. A launch into an existing task finishes at once instead of
 * showing the splash again.
 */
package com.vallaria.channel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.vallaria.support.utils.LogUtil;
import com.vallaria.support.utils.ResourceUtil;

import java.util.List;

public class SplashActivity extends Activity {

    private static final String GAME_ACTION = "game.android.intent.action.MAIN";

    private void jump() {
        Intent resolveIntent = new Intent(GAME_ACTION);
        resolveIntent.setPackage(getPackageName());
        List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(resolveIntent, 0);
        // At least one activity in this package must declare GAME_ACTION; the first match is
        // taken, and an empty list throws here.
        ResolveInfo resolveInfo = resolveInfoList.get(0);
        String className = resolveInfo.activityInfo.name;
        Intent intent = new Intent(GAME_ACTION);
        intent.setComponent(new ComponentName(getPackageName(), className));
        startActivity(intent);
        // finish removes the splash, so pressing Back from the game does not return to it.
        finish();
    }

    private void startAnimation(ImageView splash) {

        AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
        animation.setRepeatMode(Animation.REVERSE);
        // A repeat count of 0 plays the fade once, so onAnimationEnd fires once and jump runs
        // once.
        animation.setRepeatCount(0);
        animation.setDuration(2000);
        splash.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                jump();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If this activity is not the task root, the app's task already holds activities, so it
        // finishes and the running game stays in front.
        if(!isTaskRoot()){
            LogUtil.i("skip launch from desktop");
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView splash = new ImageView(this);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(splash);
        int drawableId = 0;
        // Landscape picks channelsplash_landscape and portrait picks channelsplash; for any other
        // orientation drawableId stays 0.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            drawableId = ResourceUtil.findDrawableIdByName(this,"channelsplash_landscape");
        }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            drawableId = ResourceUtil.findDrawableIdByName(this,"channelsplash");
        }
        splash.setImageDrawable(getResources().getDrawable(drawableId));
        startAnimation(splash);
    }
}
