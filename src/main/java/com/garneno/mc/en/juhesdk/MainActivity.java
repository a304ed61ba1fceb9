/*
 * Connects a Unity game to McSdkApi. The activity starts SDK init in onCreate, offers public
 * methods for login, logout, pay, role-data reports, channel id and exit, and passes its
 * lifecycle, result, intent, back and permission events to the SDK. Every SDK result arrives
 * through the one IMcCallback given to init, which relays it to the Unity object
 * "BaseSDKInterface" with UnitySendMessage as an "&"-joined string. Login() reaches the SDK only
 * after init has reported success, and isInit stops init from being started twice. Pay and
 * UpDataPlayerData parse a JSON string into the SDK's parameter object and log parse errors
 * instead of rethrowing them.
 */
package com.garneno.mc.en.juhesdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.vallaria.bean.LoginResult;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.callback.IMcCallback;
import com.vallaria.mcsdk.McSdkApi;
import com.vallaria.support.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 继承UnityPlayerActivity类，就是Android项目与Unity3D交互的入口
public class MainActivity extends UnityPlayerActivity {

    /**
     * Log tag for this class's own android.util.Log messages; the SDK callbacks log through
     * LogUtil or the "initInstall" tag instead.
     */
    String Tag = "BossaNova";

    boolean isInit = false;
    /**
     * Set only by onInitSuccess and never cleared; Login() checks it.
     */
    boolean initSucc = false;
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 调试模式
        LogUtil.enableDebug(true);

        // Both flags are instance fields, so a recreated activity starts with them false and runs
        // init again.
        InitSDK("");
    }

    /**
     * The callback built here is the only receiver of init, login, logout, exit and pay results,
     * so all Unity notifications come from its methods.
     */
    public void InitSDK(String data) {
        if(isInit)
        {
            Log.d(Tag, "已经初始化过");
            return;
        }
        // The flag is set before init reports back, so a second call returns while init runs.
        // onInitFail resets it, so a later call can try again.
        isInit = true;
        McSdkApi.getInstance().init(this, new IMcCallback() {

            // 初始化回调，表示SDK可用
            @Override
            public void onInitSuccess() {
                LogUtil.i("--->MainActivity onInitSuccess");

                initSucc = true;

                // Calls the InitCallback method of the Unity object "BaseSDKInterface" with an
                // empty message; initSucc is set just before, so a Login() made in response
                // already passes its check.
                UnityPlayer.UnitySendMessage("BaseSDKInterface", "InitCallback", ""
                );

            }

            // 初始化失败后的回调
            @Override
            public void onInitFail(String message) {
                LogUtil.i("--->MainActivity onInitFail:"+message);
                isInit = false;
            }

            // 游戏内需要对相应回调进行逻辑处理
            @Override
            public void onLoginSuccess(LoginResult result) {
                LogUtil.i("--->MainActivity onLoginSuccess:"+result.toString());
                String yoyoId=result.getAccountId();
                String token=result.getToken();
                // The token comes first and the account id second, so token "abc" and id "42" are
                // sent as "abc&42".
                UnityPlayer.UnitySendMessage("BaseSDKInterface","LoginCallback",token+"&"+yoyoId);
            }

            @Override
            public void onLoginFail(String message) {
                // A login failure is only logged; Unity gets no LoginCallback for it.
                Log.i("initInstall", "--->MainActivity onLoginFail:"+message);
            }

            @Override
            public void onLogout(boolean isAutoShowLogin)
            {
                LogUtil.i("--->MainActivity onLogout autoShowLogin ="+isAutoShowLogin);
                // When the SDK will not show its login screen on its own, login is requested here
                // so the player is brought back to a login prompt.
                if(!isAutoShowLogin) {
                    // 调用登录接口返回游戏
                    McSdkApi.getInstance().login(MainActivity.this);
                }
                // Sent in both branches through the same LoginCallback a successful login uses,
                // with "logout" in the token position and "0" as the id.
                UnityPlayer.UnitySendMessage("BaseSDKInterface","LoginCallback","logout&0"
                );
            }

            // 在渠道退出界面退出应用的回调
            @Override
            public void onChannelExit() {
                LogUtil.i("--->MainActivity onChannelExit");
                // The activity is finished first; then, 100 ms later on the main thread, the home
                // screen is brought up and this process is killed.
                finish();
                LogUtil.i("--->MainActivity finish");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 100);
            }

            // 在游戏内自定义的退出界面退出游戏
            @Override
            public void onGameExit() {
                LogUtil.i("--->MainActivity onGameExit");
                // Three choices: cancel only closes the dialog, the neutral button logs the
                // account out through the SDK and closes it, and confirm leaves the game.
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("您确定退出游戏吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNeutralButton("注销账号", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                McSdkApi.getInstance().logout(MainActivity.this);
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unlike onChannelExit, this path neither calls finish() nor
                                // waits; the home intent starts and the process is killed at once.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        })
                        .show();
            }

            // 充值回调
            @Override
            public void onPaySuccess() {
                LogUtil.i("--->MainActivity onPaySuccess");
                // Both pay results go to PayCallback with a code before "&": "100" for success,
                // "0" for failure.
                UnityPlayer.UnitySendMessage("BaseSDKInterface","PayCallback","100&Pay succ"
                );
            }

            @Override
            public void onPayFail(String e) {
                // The failure text is only logged; Unity receives the fixed "0&Pay fail" whatever
                // the reason.
                LogUtil.i("--->MainActivity onPayFail:"+e);
                UnityPlayer.UnitySendMessage("BaseSDKInterface","PayCallback","0&Pay fail"
                );
            }
        });
    }

    /**
     * Count is always 1, and pname fills both the description and the name. A missing key or bad
     * value ends in the catch, so pay is not called and no PayCallback is sent.
     */
    public void Pay(String json_str,String ext) throws JSONException {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(json_str);
            // amount must be a whole-number string. The price is in fen, so "6" becomes 600. A
            // non-numeric amount throws NumberFormatException, which the catch below logs.
            PayParam param = new PayParam()
                    .setCount(1) // 购买个数
                    .setPrice(Integer.parseInt(jsonObject.getString("amount"))*100) // 订单价格，单位分
                    .setServerName(jsonObject.getString("sname")) // 区服名称
                    .setServerID(jsonObject.getString("sid")) // 区服id
                    .setRoleName(jsonObject.getString("rolename")) // 角色名称
                    .setRoleID(jsonObject.getString("roleid")) // 角色id
                    .setProductDesc(jsonObject.getString("pname")) // 商品描述
                    .setProductName(jsonObject.getString("pname")) // 商品名称
                    .setProductId(jsonObject.getInt("juhePayid")) // 商品id
                    .setExtend(ext); // 扩展信息，区分充值的参数，多个参数可以json字符串方式赋值。
            // Reached only when every field has parsed; the outcome comes back through
            // onPaySuccess or onPayFail.
            McSdkApi.getInstance().pay(this, param);
        } catch (JSONException | NumberFormatException e) {
            Log.d(Tag, "json 解析失败 = " + e);
        }
    }

    /**
     * The JSON supplies diamondNum, roleId, roleName, roleLevel, creatTime, svrId, svrName,
     * vipLevel and fight. Currency, guild, gender and profession fields are fixed values that do
     * not depend on the input.
     */
    public void UpDataPlayerData(String type,String json)throws JSONException{
        JSONObject jsonObject = null;

        try {
            // A missing key or wrong type anywhere in the builder chain throws JSONException and
            // skips setUserData. Level-up time is not read from the JSON but taken as the current
            // time in whole seconds, so 1,234,567 ms becomes 1234.
            jsonObject = new JSONObject(json);
            // 玩家信息配置
            RoleParam param = new RoleParam()
                    .setBalanceId(1) // 充值货币ID
                    .setBalanceName("钻石") // 充值货币名称
                    .setBalanceNum(jsonObject.getInt("diamondNum")) // 货币余额
                    .setChapter("")// 副本章节
                    .setPartyName("")// 公会名称
                    .setPartyId(0)// 公会id
                    .setPartyProfessionId(0) // 公会职业ID
                    .setPartyProfessionName("") // 公会职业名称
                    .setRoleId(jsonObject.getString("roleId")) // 角色ID
                    .setRoleName(jsonObject.getString("roleName")) // 角色名称
                    .setRoleLevel(jsonObject.getInt("roleLevel")) // 角色等级
                    .setRoleCTime(jsonObject.getLong("creatTime")) // 创建角色时间
                    .setRoleLevelUpTime(System.currentTimeMillis() / 1000) // 角色等级提升时间
                    .setServerId(jsonObject.getInt("svrId")) // 服务器ID
                    .setServerName(jsonObject.getString("svrName")) // 服务器名称
                    .setVipLevel(jsonObject.getInt("vipLevel")) // VIP等级
                    .setGender("女") // 角色性别
                    .setProfession("法师") // 角色职业名称
                    .setProfessionId(1) // 角色职业ID
                    .setPower(jsonObject.getInt("fight")); // 角色战力
            // setType is not called for any other value, and setUserData sends the default code.
            switch (type) {
                // Caller names are mapped to the SDK's: login to enterServer, exit to exitServer,
                // create to createRole, while levelUp keeps its name.
                case "login":
                    param.setType("enterServer");
                    break;
                case "levelUp":
                    param.setType("levelUp");
                    break;
                case "exit":
                    param.setType("exitServer");
                    break;
                case "create":
                    param.setType("createRole");
                    break;
            }
            McSdkApi.getInstance().setUserData(this, param);
        } catch (JSONException e) {
            Log.d(Tag, "json 解析失败 = " + e);
        }

    }

    // 获取渠道号
    public int GetChannelId()
    {
        // Asked of the SDK on each call; nothing is cached here.
        return McSdkApi.getInstance().getChannelId(this);
    }

    public void Logout(){
        McSdkApi.getInstance().logout(this);
    }

    public void Exit(){
        McSdkApi.getInstance().exit(this);
    }

    public void Login()
    {
        // Until onInitSuccess has run, the request is dropped with no log and no callback.
        if(initSucc)
            McSdkApi.getInstance().login(this);
    }


    /**
     * Each lifecycle override calls the superclass first and then passes this activity to the SDK
     * method of the same name.
     */
    @Override
    protected void onStart() {
        super.onStart();
        McSdkApi.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        McSdkApi.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        McSdkApi.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        McSdkApi.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        McSdkApi.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        McSdkApi.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code, result code and data are passed on unchanged.
        McSdkApi.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        McSdkApi.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the same SDK exit call that Exit() makes.
        super.onBackPressed();
        McSdkApi.getInstance().exit(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to the SDK unchanged after the superclass has seen them.
        McSdkApi.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
