/*
 * A static Android helper whose methods all read the Activity, AssetManager and ActivityManager
 * that init stores, so init must run first. It reads asset sizes (cached) and bytes, and reports
 * memory and battery levels. It checks free storage and, when short, posts a dialog to the main
 * thread. It restarts the app through an alarm and launches APK installs through ACTION_VIEW
 * intents, with an unknown-sources permission flow on Android O and later. It also returns device
 * identifiers: the android_id setting and a MAC address read from sysfs.
 */
package com.lj.AndroidHelper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.Hashtable;

public class Helper {

    /**
     * These stay null until init runs, so any method that uses them before init throws
     * NullPointerException.
     */
    private static Activity _activity = null;
    private static AssetManager _assetManager = null;
    private static ActivityManager _activityManager = null;
    /**
     * Cache keyed by asset path; a failed open stores -1, so failures are cached too and never
     * retried.
     */
    private static Hashtable<String, Integer> _fileSizeTable = new Hashtable<String, Integer>();

    /**
     * Guard so only one install-permission dialog is pending at a time; it is cleared on cancel,
     * on the Settings click, or when the package lookup fails.
     */
    private static boolean requestingPermission = false;

    public static void init(Object activity) {
        // The cast throws ClassCastException if the argument is not an Activity.
        _activity = (Activity) activity;
        _assetManager = _activity.getAssets();
        _activityManager = (ActivityManager) _activity.getSystemService(Context.ACTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            init_for_n();
        }
    }

    public static void rebot (){
        // Registers the app's launch intent with AlarmManager to fire one second later, then kills
        // the process; the system-held alarm performs the relaunch.
        Intent intent = _activity.getPackageManager().getLaunchIntentForPackage(_activity.getApplication().getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(_activity.getApplicationContext(), 0, intent,PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager)_activity.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() +1000,
                restartIntent); // 1秒钟后重启应用
        System.exit(0);
    }

    @TargetApi(Build.VERSION_CODES.N)
    protected static void init_for_n(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    /**
     * The first call for a path opens the asset and caches input.available(); later calls return
     * the cached value, and a missing asset yields -1.
     */
    public static int getAssetSize(String path) {
        if (!_fileSizeTable.containsKey(path)) {
            try {
                InputStream input = _assetManager.open(path);
                _fileSizeTable.put(path, input.available());
                input.close();
            } catch (Exception e) {
                _fileSizeTable.put(path, -1);
            }
        }

        // Never null here, because both branches above put a value before unboxing.
        return _fileSizeTable.get(path);
    }

    public static byte[] getAssetBytes(String path) {
        // The buffer is sized from available(). If open throws, the error is printed and null is
        // returned.
        byte[] mBytes = null;
        try {
            InputStream input = _assetManager.open(path);
            int length = input.available();
            mBytes = new byte[length];
            input.read(mBytes);
            input.close();
        } catch (Exception e) {
            System.out.print(e);
        }

        return mBytes;
    }

    public static long getCurrentAvailableMemorySize() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        _activityManager.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Returns the larger of a third of total RAM and the current free memory; e.g. 6 GB total with
     * 1.5 GB free gives 2 GB.
     */
    public static long getMemorySize() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        _activityManager.getMemoryInfo(mi);
        return Math.max(mi.totalMem / 3, mi.availMem);
    }


    public static float getCurrentBatteryLevel()
    {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last Intent without keeping a registration.
        Intent batteryInfo = _activity.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryInfo.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryInfo.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Fraction of full charge, e.g. level 45 and scale 100 gives 0.45; if both extras are
        // missing, -1/-1 gives 1.0.
        return (float) level / scale;
    }


    /**
     * Returns true if the path's free space covers checkSize. Otherwise it posts a dialog to the
     * main thread and returns false at once, without waiting for the user.
     */
    public static boolean checkStorageTotalSize(String containPath, long checkSize)
    {
        boolean result = false;
        StatFs sf = new StatFs(containPath);
        long availableSize = 0;

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

            // Before API 18 only int block counts exist; they are widened to long before
            // multiplying so large volumes don't overflow.
            availableSize = (long)sf.getAvailableBlocks() * (long)sf.getBlockSize();

        }
        else {

            availableSize = sf.getAvailableBytes();
        }

        Log.i("Unity","checkStorageTotalSize checkSize = " + checkSize + ", availableSize = " + availableSize);
        // Shortfall rounded up to whole MiB. Example: need 100 MiB plus 1 byte with 50 MiB free
        // gives (50 MiB + 1 + 1048575) / 1048576 = 51. Zero or surplus space gives 0 or less,
        // which counts as enough.
        final long shortSize = (checkSize - availableSize + 1024*1024 - 1)/1024/1024;

        if (shortSize <= 0)
        {
            result = true;
        }
        else
        {
            //需要弹出对话框,引导用户前往系统设置去清理
            Handler handler = new Handler(_activity.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    AlertDialog alertDialog = new AlertDialog.Builder(_activity)
                            .setTitle("存储空间不足")
                            .setMessage("为保证游戏流畅运行，还需要"+shortSize+"MB存储空间")
                            .setOnCancelListener(new  DialogInterface.OnCancelListener(){
                                // Dismissing with back exits the whole process.
                                public void  onCancel(DialogInterface dialog) {
                                    //按返回键的处理方法
                                    System.exit(0);
                                }
                            })
                            .setPositiveButton("前去清理垃圾", new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    _activity.startActivity(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));

                                }
                            })
                            .show();
                    return false;
                }
            });
            handler.sendEmptyMessage(0);
        }

        return result;

    }


    /**
     * On O and later, if installs from this app aren't allowed, the settings page opens and the
     * installer is started right away without waiting for the user. Every branch returns true.
     */
    public static  boolean installApk(String file){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            boolean canRequestInstalls = _activity.getPackageManager().canRequestPackageInstalls();
            if (canRequestInstalls){
                runinstall(file);
            }else{
                Uri packageURI = Uri.parse("package:" + _activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                _activity.startActivity(intent);
                runinstall(file);
            }
        }
        else{
            runinstall(file);
        }

        return true;

    }

    protected static void runinstall(String apkPath){

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //创建Intent.ACTION_VIEW的  Action 读文件的 uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        }
        // setFlags replaces all earlier flags, so the intent ends up carrying only
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        _activity.startActivity(intent);

    }

    /**
     * Calls an API 26 method; callers gate it on SDK_INT >= O.
     */
    @TargetApi(Build.VERSION_CODES.O)
    protected static boolean check_can_install_for_n(){
         return _activity.getPackageManager().canRequestPackageInstalls();
    }

    @TargetApi(Build.VERSION_CODES.O)
    protected static void set_install_req(){
        Uri packageURI = Uri.parse("package:" + _activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageURI);
        _activity.startActivity(intent);

    }



    /**
     * Returns true only when the installer intent was started. It returns false while a permission
     * request is pending (nothing is done) or when the permission dialog is being posted.
     */
    public static boolean installApk2(String apkPath){
        boolean ret = false;
        boolean bCanInstallForN = true;

        if(!requestingPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bCanInstallForN = check_can_install_for_n();
            } else {
                bCanInstallForN = true;
            }

            if(!bCanInstallForN){
                requestingPermission = true;
                Handler handler = new Handler(_activity.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        try {
                            final PackageManager pm = _activity.getPackageManager();
                            ApplicationInfo info = pm.getApplicationInfo(_activity.getPackageName(), 0);
                            final AlertDialog mDialog = new AlertDialog.Builder(_activity)
                                    .setTitle(info.loadLabel(pm).toString())
                                    .setIcon(info.loadIcon(pm))
                                    .setMessage("出于安全考虑，已禁止您的手机安装来自此来源的位置应用。")
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        public void onCancel(DialogInterface dialog) {
                                            requestingPermission = false;
                                        }
                                    })
                                    .setPositiveButton("设置", null).create();

                            // The click handler is set after show on the button itself. This
                            // replaces AlertDialog's default dismiss-on-click, so the dialog stays
                            // open while the user goes to settings.
                            mDialog.setOnShowListener(
                                    new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialog) {
                                            final Button positiveButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                            positiveButton.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    requestingPermission = false;
                                                    set_install_req();
                                                }
                                            });
                                        }
                                    });
                            mDialog.show();
                        } catch (PackageManager.NameNotFoundException e) {
                            requestingPermission = false;
                            e.printStackTrace();
                        }

                        return false;
                    }
                });
                handler.sendEmptyMessage(0);
            }
            else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");

                _activity.startActivity(intent);

                ret = true;
            }
        }



        return ret;
    }


    public static String  getExternalStoragePath(){
        String path = "";

        // Uses the external storage path when mounted; otherwise it falls back to the system root
        // directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getPath() ;
        } else {
            path = Environment.getRootDirectory().getPath();
        }
        return path;

    }

    public static String getDeviceID(){
        // Reads the secure android_id setting for this app's content resolver.
        return Settings.Secure.getString(_activity.getContentResolver(),"android_id");
    }

    @SuppressLint("DefaultLocale")
    public static String getMac(){

        String line = "";
        String macSerial = "";

        try{
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // The loop stops after the first non-null line or at end of stream.
            for (;line!=null;) {
                line = input.readLine();
                if (line != null){
                    macSerial = line.trim();// 去空格
                    break;
                }

            }
            input.close();
            process.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // If the eth0 read or substring throws, the exception is printed and the empty string is
        // returned.
        if(macSerial == null || "".equals(macSerial) )
        {
            try
            {
                final String FILE_MAC = "/sys/class/net/eth0/address";
                return loadFileAsString(FILE_MAC).toUpperCase().substring(0,17);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return macSerial;
    }


    /**
     * Reads the whole file as text, then closes the reader.
     */
    static String loadFileAsString(String fileName) throws Exception{
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }
    static String loadReaderAsString(Reader reader) throws Exception{
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        // read returns -1 at end of stream; each pass appends only the chars actually read, up to
        // 4096.
        while (readLength>=0){
            builder.append(buffer,0,readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

}
