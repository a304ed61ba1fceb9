/*
 * Unity activity that starts CrashReport with the application context when created, and offers two
 * static helpers: one logs the given string under the "bugly" tag, the other logs and then
 * triggers the library's test Java crash.
 */
package com.garneno.bugly;

import android.os.Bundle;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayerActivity;

public class ConnectionActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("bugly","init bugly");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    public static void TestCC(String i){
        Log.d("bugly","TestCC: "+i);
    }

    public static void TestCrash(){
        Log.d("bugly","Crash");
        CrashReport.testJavaCrash();
    }


}
