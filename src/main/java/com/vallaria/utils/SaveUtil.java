/*
 * Persists login and role data for the app. Three string values go into the "mc.db"
 * SharedPreferences file through SharedPreferencesUtil. A RoleParam object is written with Java
 * serialization to a file named "roleParam" inside the app-private "yoyo" directory. Each save
 * overwrites the previous value. Failures are printed and swallowed rather than thrown, so a
 * failed read of the role object yields null.
 */
package com.vallaria.utils;

import android.content.Context;

import com.vallaria.bean.RoleParam;
import com.vallaria.support.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SaveUtil {

    /**
     * 保存mctoken
     * @param context
     * @param mcToken
     */
    public static void saveMcToken(Context context, String mcToken) {

        // Getters repeat the file and key names as literals, so a rename must change both sides or
        // the getter reads a missing key.
        SharedPreferencesUtil.saveSimpleInfo(context, "mc.db", "mc_token", mcToken);
    }

    /**
     * 获取mctoken
     * @param context
     */
    public static String getMcToken(Context context) {
        return SharedPreferencesUtil.getSimpleString(context,"mc.db","mc_token");
    }

    /**
     * 保存渠道userId
     * @param context
     * @param userId
     */
    public static void saveChannelUserId(Context context, String userId) {

        SharedPreferencesUtil.saveSimpleInfo(context, "mc.db", "channel_user_id",userId );
    }

    /**
     * 保存mc的userId
     * @param context
     * @param userId
     */
    public static void saveMcUserId(Context context, String userId) {

        SharedPreferencesUtil.saveSimpleInfo(context, "mc.db", "mc_user_id", userId);
    }

    /**
     * 获取渠道的userId
     * @param context
     */
    public static String getChannelUserId(Context context) {
        return SharedPreferencesUtil.getSimpleString(context,"mc.db","channel_user_id");
    }

    /**
     * 获取mc的userId
     * @param context
     */
    public static String getMcUserId(Context context) {
        return SharedPreferencesUtil.getSimpleString(context,"mc.db","mc_user_id");
    }

    /**
     * 保存角色信息对象
     * @param roleParam
     */
    public static void saveRoleParam(Context context, RoleParam roleParam){
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            // getDir creates the directory when it does not exist, so the exists check normally
            // passes.
            File filesDir = context.getDir("yoyo",Context.MODE_PRIVATE);
            if(filesDir != null && filesDir.exists()){
                File roleParamFile = new File(filesDir.getAbsolutePath(),"roleParam");
                // Opening the stream truncates any earlier file, so a write that fails midway
                // leaves no readable object behind.
                fileOutputStream = new FileOutputStream(roleParamFile);
                objectOutputStream = new ObjectOutputStream(fileOutputStream);
                // RoleParam must be Serializable. Otherwise writeObject throws
                // NotSerializableException, which is an IOException and is caught below.
                objectOutputStream.writeObject(roleParam);
                objectOutputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                // Closing the object stream also closes the file stream under it, so the second
                // close has no further effect.
                if(objectOutputStream != null){
                    objectOutputStream.close();
                }
                if(fileOutputStream != null){
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取角色对象
     * @return
     */
    public static RoleParam getRoleParam(Context context){
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        RoleParam roleParam = null;
        try {
            File filesDir = context.getDir("yoyo",Context.MODE_PRIVATE);
            if(filesDir != null && filesDir.exists()){
                File roleParamFile = new File(filesDir.getAbsolutePath(),"roleParam");
                // A missing file throws FileNotFoundException, an IOException, so a read before
                // any save returns null.
                fileInputStream = new FileInputStream(roleParamFile);
                objectInputStream = new ObjectInputStream(fileInputStream);
                // If RoleParam changes incompatibly, older saved files fail to deserialize. That
                // failure ends in one of the catches and a null result.
                roleParam = (RoleParam) objectInputStream.readObject();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }finally {
            try {
                if(objectInputStream != null){
                    objectInputStream.close();
                }
                if(fileInputStream != null){
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return roleParam;
    }

}
