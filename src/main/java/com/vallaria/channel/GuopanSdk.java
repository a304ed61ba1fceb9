/*
 * Bridges IChannelSdk calls to an IGPApi channel SDK and turns that SDK's observer results into
 * IChannelCallback events. init stores the callback, reads the app id and key from string
 * resources, and gets the IGPApi asynchronously from GPApiFactory; the SDK is ready only once that
 * arrives and initSdk reports code 0. login, logout, pay, setUserData and exit use mIGPApi without
 * a null check, so they depend on that callback having run, while the lifecycle methods skip
 * forwarding until it has. One shared observer, mUserObsv, handles both explicit logins and the
 * automatic re-login after a logout started by the SDK.
 */
package com.vallaria.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.veltevio.sdk.access.Callback;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdkf.session.SessionManager;
import com.vallaria.api.ChannelLoginResult;
import com.vallaria.api.IChannelCallback;
import com.vallaria.api.IChannelSdk;
import com.vallaria.bean.OrderParam;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.support.utils.LogUtil;
import com.vallaria.support.utils.ResourceUtil;

import java.util.TreeMap;

public class GuopanSdk implements IChannelSdk {

    private IChannelCallback mCallBack;
    private IGPApi mIGPApi;
    private Activity activity;
    /**
     * Both are looked up by resource name in init, so the app must define string resources named
     * guopanAppId and guopanAppKey, which are then passed to initSdk.
     */
    private String appid;
    private String appkey;

    @Override
    public void initApplication(Application application) {
        // Starts the SDK session manager with the Application object rather than an Activity.
        SessionManager.getInstance().start(application);
    }

    @Override
    public void init(final Activity activity, final IChannelCallback callBack) {
        mCallBack = callBack;
        this.activity = activity;
        this.appid = ResourceUtil.findStringByName(activity, "guopanAppId");
        this.appkey = ResourceUtil.findStringByName(activity, "guopanAppKey");
        GPApiFactory.getGPApiForMarshmellow(activity, new Callback() {
            @Override
            public void onCallBack(IGPApi igpApi) {
                mIGPApi = igpApi;
                // SDK logging is switched off before initSdk runs.
                mIGPApi.setLogOpen(false);
                mIGPApi.initSdk(activity, appid, appkey, new IGPSDKInitObsv() {
                    @Override
                    public void onInitFinish(GPSDKInitResult gpsdkInitResult) {
                        // Only error code 0 counts as success, and any other code reaches
                        // onInitFail as text, so code 3 gives "init code: 3".
                        if (gpsdkInitResult.mInitErrCode == 0) {
                            mCallBack.onInitSuccess();
                            // The SDK's onCreate is sent once, right after a successful init.
                            mIGPApi.onCreate(activity);

                            mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                                @Override
                                public void onSdkLogout() {
                                    // A logout started by the SDK is reported with true, and login
                                    // is then reopened at once with the shared observer, so its
                                    // result arrives through the same success and failure paths.
                                    callBack.onLogout(true);
                                    mIGPApi.login(activity, mUserObsv);
                                }

                                @Override
                                public void onSdkSwitchAccount() {

                                }
                            });
                        } else {
                            mCallBack.onInitFail("init code: " + gpsdkInitResult.mInitErrCode);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void login(Activity activity) {
        // The result arrives later in mUserObsv, not as a return value.
        mIGPApi.login(activity, mUserObsv);
    }

    @Override
    public void logout(Activity activity) {
        mIGPApi.logout();
        // onLogout(false) is sent right after the SDK call, without waiting for any confirmation
        // from the SDK.
        mCallBack.onLogout(false);
    }

    @Override
    public void pay(Activity activity, OrderParam orderParam) {
        // All item and role data come from the PayParam inside the order, and mcOrderId from
        // OrderParam becomes the serial number that ties the SDK payment to the order.
        PayParam payParam = orderParam.getPayParam();
        GPSDKGamePayment gpsdkGamePayment = new GPSDKGamePayment();
        gpsdkGamePayment.mItemName = payParam.getProductName();
        gpsdkGamePayment.mPaymentDes = payParam.getProductDesc();
        // price is in cents
        gpsdkGamePayment.mItemPrice = payParam.getPrice() / 100f;
        gpsdkGamePayment.mItemCount = payParam.getCount();
        gpsdkGamePayment.mCurrentActivity = activity;
        gpsdkGamePayment.mSerialNumber = orderParam.getMcOrderId();
        gpsdkGamePayment.mItemId = payParam.getProductId()+"";
        gpsdkGamePayment.mReserved = payParam.getExtend();
        gpsdkGamePayment.mPlayerId = payParam.getRoleID();
        gpsdkGamePayment.mPlayerNickName = payParam.getRoleName();
        gpsdkGamePayment.mServerId = payParam.getServerID();
        gpsdkGamePayment.mServerName = payParam.getServerName();
        gpsdkGamePayment.mRate = 10;
        this.mIGPApi.buy(gpsdkGamePayment, new IGPPayObsv() {
            @Override
            public void onPayFinish(GPPayResult gpPayResult) {
                // Error code 0 means success, and every other code is reported with the whole
                // result's toString as the message.
                switch (gpPayResult.mErrCode) {
                    case 0: {
                        mCallBack.onPaySuccess();
                        break;
                    }
                    default:
                        mCallBack.onPayFail(gpPayResult.toString());
                }
            }
        });
    }

    @Override
    public void setUserData(Activity activity, RoleParam roleParam) {
        GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
        // 100 is the default code, and only createRole and levelUp replace it. A null type keeps
        // 100, because the constants are compared with it, not it with them.
        gpsdkPlayerInfo.mType = 100;
        if (RoleParam.TYPE_CREATE_ROLE.equals(roleParam.getType())) {
            gpsdkPlayerInfo.mType = 102;
        } else if (RoleParam.TYPE_LEVEL_UP.equals(roleParam.getType())) {
            gpsdkPlayerInfo.mType = 101;
        }
        // Numbers are turned into text by string concatenation, so level 35 becomes "35", and a
        // null roleId becomes the text "null".
        gpsdkPlayerInfo.mGameLevel = ""+roleParam.getRoleLevel();
        gpsdkPlayerInfo.mPlayerId  = ""+roleParam.getRoleId();
        gpsdkPlayerInfo.mPlayerNickName = roleParam.getRoleName();
        gpsdkPlayerInfo.mServerId = ""+roleParam.getServerId();
        gpsdkPlayerInfo.mServerName = roleParam.getServerName();
        gpsdkPlayerInfo.mBalance = roleParam.getBalanceNum();
        gpsdkPlayerInfo.mGameVipLevel = ""+roleParam.getVipLevel();
        gpsdkPlayerInfo.mPartyName = roleParam.getPartyName();
        Log.d("setUserData", "setUserData: 创建角色调用");
        // The upload result is only logged and does not reach the callback.
        this.mIGPApi.uploadPlayerInfo(gpsdkPlayerInfo, new IGPUploadPlayerInfoObsv() {
            @Override
            public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
                Log.d("setUserData", "setUserData: 上传"+gpUploadPlayerInfoResult.mResultCode);
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        mIGPApi.exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult gpExitResult) {
                // Only result code 1 produces onChannelExit, and every other code ends with no
                // callback, so this class never raises onGameExit.
                switch (gpExitResult.mResultCode){
                    case 1:{
                        mCallBack.onChannelExit();
                        break;
                    }
                    default:break;
                }
            }
        });
    }

    @Override
    public OrderParam createOrderParam(PayParam payParam) {
        // Adds no channel-specific data: extraParam is null and the order id fields stay unset
        // until a caller sets them.
        return new OrderParam(payParam, null);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // The guard skips forwarding while mIGPApi is still null, and only the activity, not the
        // intent, is passed on.
        if (mIGPApi != null) {
            mIGPApi.onNewIntent(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (this.mIGPApi != null) {
            this.mIGPApi.onRestart(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (this.mIGPApi != null) {
            this.mIGPApi.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (this.mIGPApi != null) {
            this.mIGPApi.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (this.mIGPApi != null) {
            this.mIGPApi.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (this.mIGPApi != null) {
            this.mIGPApi.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (this.mIGPApi != null) {
            this.mIGPApi.onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passes the request code, result code and data to the SDK unchanged.
        if (this.mIGPApi != null) {
            this.mIGPApi.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Created with the instance, so it exists before init and can be handed to login from the
     * SDK's logout handler.
     */
    private IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult gpUserResult) {
            switch (gpUserResult.mErrCode) {
                // On success the token and uin are read from the SDK and put in a TreeMap, so the
                // channel data keys iterate in sorted order, with game_uin before token.
                case 0: {
                    // 登陆成功
                    String token = mIGPApi.getLoginToken();
                    String game_uin = mIGPApi.getLoginUin();
                    ChannelLoginResult result =new ChannelLoginResult();
                    TreeMap<String,Object> channelData = new TreeMap<>();
                    channelData.put("token", token);
                    channelData.put("game_uin", game_uin);
                    result.setChannelData(channelData);
                    mCallBack.onLoginSuccess(result);
                    break;
                }
                // Code 1 reports failure with the SDK's mExt text, and any other code is dropped
                // with no callback.
                case 1: {
                    LogUtil.i("登录回调:登录失败");
                    mCallBack.onLoginFail(gpUserResult.mExt);
                    break;
                }
                default:
                    break;
            }
        }
    };
}
