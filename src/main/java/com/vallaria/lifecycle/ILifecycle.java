/*
 * Callbacks that mirror Activity lifecycle and result events, each taking the Activity it
 * concerns, so a host Activity can forward its own events to an SDK implementing this interface.
 */
package com.vallaria.lifecycle;

import android.app.Activity;
import android.content.Intent;

public interface ILifecycle {
    /**
     * 对应Activity的生命周期
     *
     * @param activity
     */
    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
