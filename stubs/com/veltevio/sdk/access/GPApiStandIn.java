// Stand-in for the channel's sign-in and billing SDK (replaces the real SDK library).
package com.veltevio.sdk.access;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The one SDK object of the process. Every result is reported synchronously. A purchase is
 * answered unpaid unless a test called {@link #setNextPaymentPaid()} first.
 */
public class GPApiStandIn implements IGPApi {

    private static final String TAG = "ChannelSdk";

    static final GPApiStandIn INSTANCE = new GPApiStandIn();

    private static final AtomicBoolean sNextPaymentPaid = new AtomicBoolean(false);

    // 玩家id在本实例内不变，token每次登录重新生成
    private final String mUin = UUID.randomUUID().toString().replace("-", "");
    private volatile String mToken;
    private volatile IGPSDKInnerEventObserver mInnerEventObserver;

    private GPApiStandIn() { }

    /**
     * Test hook: only the next buy answers paid (code 0).
     */
    public static void setNextPaymentPaid() {
        sNextPaymentPaid.set(true);
    }

    /**
     * Test hook: raises the SDK's own logout event on the registered observer.
     */
    public static void raiseSdkLogout() {
        IGPSDKInnerEventObserver observer = INSTANCE.mInnerEventObserver;
        Log.d(TAG, "raiseSdkLogout, observer: " + (observer != null));
        if (observer != null) {
            observer.onSdkLogout();
        }
    }

    @Override
    public void setLogOpen(boolean open) {
        Log.d(TAG, "setLogOpen: " + open);
    }

    @Override
    public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv obsv) {
        GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 1 : 0;
        Log.d(TAG, "initSdk: appId=" + appId + " code=" + result.mInitErrCode);
        obsv.onInitFinish(result);
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        mInnerEventObserver = observer;
    }

    @Override
    public void login(Activity activity, IGPUserObsv obsv) {
        // Login never shows a sign-in and always succeeds; each call makes a new token, while the
        // uin stays the same for the whole process.
        mToken = UUID.randomUUID().toString().replace("-", "");
        Log.d(TAG, "login: uin=" + mUin);
        GPUserResult result = new GPUserResult();
        result.mErrCode = 0;
        obsv.onFinish(result);
    }

    @Override
    public String getLoginToken() {
        return mToken;
    }

    @Override
    public String getLoginUin() {
        return mUin;
    }

    @Override
    public void logout() {
        Log.d(TAG, "logout");
        mToken = null;
    }

    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        GPPayResult result = new GPPayResult();
        // The answer comes from the test flag alone and no payment is made; getAndSet clears the
        // flag, so after one paid buy the next answers 1 again.
        result.mErrCode = sNextPaymentPaid.getAndSet(false) ? 0 : 1;
        Log.d(TAG, "buy: serial=" + payment.mSerialNumber + " item=" + payment.mItemId
                + " price=" + payment.mItemPrice + " yuan count=" + payment.mItemCount
                + " code=" + result.mErrCode);
        obsv.onPayFinish(result);
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv obsv) {
        Log.d(TAG, "uploadPlayerInfo: type=" + playerInfo.mType + " player=" + playerInfo.mPlayerId);
        GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
        result.mResultCode = 0;
        obsv.onUploadFinish(result);
    }

    @Override
    public void exit(IGPExitObsv obsv) {
        Log.d(TAG, "exit");
        GPExitResult result = new GPExitResult();
        // Exit is always answered 1 at once, without asking the player.
        result.mResultCode = 1;
        obsv.onExitFinish(result);
    }

    @Override
    public void onNewIntent(Activity activity) {
        Log.d(TAG, "onNewIntent");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: " + requestCode + " " + resultCode);
    }
}
