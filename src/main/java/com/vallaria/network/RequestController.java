/*
 * Builds signed JSON requests to the combined SDK server and turns each reply into a success or
 * failure callback. A lazily created singleton holds the app id and app key read by init. Login,
 * pay and the two reporting calls sign with that key, so init must run first. Login saves the
 * server token that pay, notifyResult and payVerify send as the authorization header. Each request
 * wraps its fields as data next to an MD5 sign, passes the JSON text to HttpRequestExector, and
 * treats a reply as success only when its statusCode is 1.
 */
package com.vallaria.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vallaria.api.ChannelLoginResult;
import com.vallaria.bean.LoginResult;
import com.vallaria.bean.OrderParam;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.TencentBalance;
import com.vallaria.support.listener.HttpRequestListener;
import com.vallaria.support.listener.OnRequestListener;
import com.vallaria.support.utils.JsonUtil;
import com.vallaria.support.utils.LogUtil;
import com.vallaria.support.utils.MD5Util;
import com.vallaria.support.utils.ResourceUtil;
import com.vallaria.support.utils.StringUtil;
import com.vallaria.support.utils.SystemUtils;
import com.vallaria.support.utils.http.HttpRequestExector;
import com.vallaria.support.utils.http.HttpResponse;
import com.vallaria.utils.ParamUtils;
import com.vallaria.utils.SaveUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 网络请求控制器类
 * </pre>
 */
public class RequestController {

    public static final String TAG = "RequestController";

    /**
     * Single shared controller, created on the first getInstance call.
     */
    private static RequestController sInstance;

    /**
     * Private, so getInstance is the only way to obtain the controller.
     */
    private RequestController() { }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static RequestController getInstance() {
        if (sInstance == null) {
            synchronized (RequestController.class) {
                if (sInstance == null) {
                    sInstance = new RequestController();
                }
            }
        }
        return sInstance;
    }

    /**
     * mcAppId and key are set by init and read by every other request method; they stay null until
     * init runs.
     */
    private String mcAppId;
    private String key;
    /**
     * 初始化
     *
     * @param context         上下文环境
     * @param requestListener 回复接口
     */
    public void init(final Context context, final OnRequestListener requestListener) {
        // Resource strings are looked up by name; appId and appkey take priority, and mcAppId and
        // mcAppkey are consulted only when the first lookup is empty.
        final String channelId = ResourceUtil.findStringByName(context, "channelId");
        mcAppId = ResourceUtil.findStringByName(context, "appId");
        key = ResourceUtil.findStringByName(context, "appkey");
        if (TextUtils.isEmpty(mcAppId)) {
            mcAppId = ResourceUtil.findStringByName(context, "mcAppId");
        }
        if (TextUtils.isEmpty(key)) {
            key = ResourceUtil.findStringByName(context, "mcAppkey");
        }
        LogUtil.e("/yoyo","mcAppId----"+mcAppId);
        JSONObject jsonObject = null;
        // The device id falls back in four steps: IMEI, then SystemUtils.getUUID, then a value
        // stored under "imei" in the mcdevice.xml preferences, then a new random UUID. That UUID
        // is committed there, so later calls and later launches reuse the same value. Login and
        // payVerify repeat this chain.
        String imei = SystemUtils.getIMEI(context);
        try {
            if (StringUtil.isEmpty(imei)) {
                try {
                    imei = SystemUtils.getUUID(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 取不到设备号时使用本地保存的随机标识
            if (StringUtil.isEmpty(imei)) {
                try {
                    imei = context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE).getString("imei", "");
                    if (StringUtil.isEmpty(imei)) {
                        imei = UUID.randomUUID().toString();
                        context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE).edit().putString("imei", imei).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            JSONObject dataObject = new JSONObject();
            dataObject.put("masterId", channelId);
            dataObject.put("appId", mcAppId);
            dataObject.put("diviceId", imei);
            // Key=value pairs are joined in alphabetical key order with no separators, then the
            // app key is appended before hashing. For example, appId A, diviceId D, masterId M and
            // key K hash "appId=AdiviceId=DmasterId=MK". The diviceId pair is omitted when imei is
            // null.
            StringBuffer sb = new StringBuffer();
            sb.append("appId=" + mcAppId);
            if (imei != null) {
                sb.append("diviceId=" + imei);
            }
            sb.append("masterId=" + channelId);
            // The log is written before the key is appended, so the key itself stays out of the
            // log.
            LogUtil.i("计算签名字符串：" + sb.toString());
            sb.append(key);
            String sign = MD5Util.MD5(sb.toString());
            jsonObject = new JSONObject();
            jsonObject.put("data", dataObject);
            jsonObject.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpRequestExector(context,
                "https://sdk-server.example/combine-sdk/account/init", jsonObject.toString(), new HttpRequestListener() {
            @Override
            public void onResponse(HttpResponse response) {
                // All five requests handle replies the same way. A null response or an empty body
                // gives onFail(null), and statusCode 1 gives onSuccess. Any other code gives
                // onFail with the server's msg, and unparsable JSON gives onFail with the parser's
                // message. optInt yields 0 when statusCode is absent, so such a reply counts as
                // failure.
                if (response == null) {
                    requestListener.onFail(null);
                    return;
                }
                String result = response.getResult();
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject obj = new JSONObject(result);
                        int statusCode = obj.optInt("statusCode");

                        String msg = obj.optString("msg");
                        if (statusCode == 1) {
                            if (requestListener != null) {
                                // Init success carries no payload; only the status code matters.
                                requestListener.onSuccess(null);
                            }
                        } else if (requestListener != null) {
                            requestListener.onFail(msg);
                        }
                    } else {
                        requestListener.onFail(null);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    requestListener.onFail(e.getMessage());
                }

            }
        }).execute();
    }

    /**
     * 登录
     *
     * @param context         上下文环境
     * @param loginResult     登录实体类
     * @param requestListener 回调接口
     */
    public void login(final Context context, ChannelLoginResult loginResult, final OnRequestListener requestListener) {
        JSONObject jsonObject = null;

        try {
            // The channel id, app id and computed sign are all written into the caller's
            // loginResult, so the passed object is modified.
            loginResult.setChannelId(ResourceUtil.findStringByName(context, "channelId"));
            loginResult.setMcAppId(mcAppId);
            // channelData becomes one JSON string, and that exact text goes into both the body and
            // the signature.
            String channelData = JsonUtil.mapToJson(loginResult.getChannelData());
            JSONObject dataJson = new JSONObject();

            String imei = SystemUtils.getIMEI(context);
            if (StringUtil.isEmpty(imei)) {

                try {
                    imei = SystemUtils.getUUID(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (StringUtil.isEmpty(imei)) {
                try {
                    imei = context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE).getString("imei", "");
                    if (StringUtil.isEmpty(imei)) {
                        imei = UUID.randomUUID().toString();

                        context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE).edit().putString("imei", imei).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            dataJson.put("diviceId", imei);
            dataJson.put("appId", mcAppId);
            dataJson.put("channelData", channelData);
            dataJson.put("masterId", loginResult.getChannelId());
            // Keys are appended in alphabetical order (appId, channelData, diviceId, masterId),
            // and the app key goes last, as in init.
            StringBuffer sb = new StringBuffer();
            sb.append("appId=" + loginResult.getMcAppId());
            sb.append("channelData=" + channelData);
            if (imei != null) {
                sb.append("diviceId=" + imei);
            }
            sb.append("masterId=" + loginResult.getChannelId());
            LogUtil.i("计算签名字符串：" + sb.toString());
            sb.append(key);
            loginResult.setSign(MD5Util.MD5(sb.toString()));

            jsonObject = new JSONObject();
            jsonObject.put("data", dataJson);
            jsonObject.put("sign", loginResult.getSign());

        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
            // On a JSON error the method returns with no callback, so the listener hears nothing
            // for this attempt.
            return;
        }

        new HttpRequestExector(context, "https://sdk-server.example/combine-sdk/account/login-check", jsonObject.toString(), new HttpRequestListener() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response == null) {
                    requestListener.onFail(null);
                    return;
                }
                String result = response.getResult();
                try {
                    if (!TextUtils.isEmpty(result)) {

                        JSONObject obj = new JSONObject(result);
                        int statusCode = obj.optInt("statusCode");
                        String msg = obj.optString("msg");
                        if (statusCode == 1) {
                            // On success, data holds token and accountId. The token is saved
                            // before the callback, so the order calls that follow can read it for
                            // their authorization header.
                            JSONObject data = (JSONObject) obj.opt("data");
                            String mcToken = data.optString("token");
                            String mcOpenid = data.optString("accountId");

                            SaveUtil.saveMcToken(context, mcToken);
                            if (requestListener != null) {
                                // LoginResult takes the token first and the account id second.
                                requestListener.onSuccess(new LoginResult(mcToken, mcOpenid));
                            }
                        } else if (requestListener != null) {
                            requestListener.onFail(msg);
                        }

                    } else {
                        requestListener.onFail(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    requestListener.onFail(e.getMessage());
                }


            }

        }).execute();
    }

    /**
     * 支付
     *
     * @param context         上下文环境
     * @param orderParam      回调支付实体类
     * @param requestListener 回调接口
     */
    public void pay(final Context context, final OrderParam orderParam, final OnRequestListener requestListener) {
        final PayParam payParam = orderParam.getPayParam();
        // A TreeMap keeps keys in natural string order, so iteration over paramMap runs
        // alphabetically whatever the order of the puts below.
        Map<String, Object> paramMap = new TreeMap<>();
        // The total amount is unit price times count; for example, price 6 and count 3 give 18.
        paramMap.put("money", payParam.getPrice() * payParam.getCount());
        paramMap.put("version", getVersion(context));
        paramMap.put("extension", payParam.getExtend());
        paramMap.put("roleId", payParam.getRoleID());
        paramMap.put("roleName", payParam.getRoleName());
        paramMap.put("serverId", payParam.getServerID());
        paramMap.put("serverName", payParam.getServerName());
        // productId is stored as a string, while money keeps its numeric type.
        paramMap.put("productId", String.valueOf(payParam.getProductId()));
        paramMap.put("productName", payParam.getProductName());
        paramMap.put("productDesc", payParam.getProductDesc());
        paramMap.put("extraData", orderParam.getExtraParam());

        JSONObject jo;
        try {
            JSONObject dataObject = JsonUtil.mapToJsonObject(paramMap);
            jo = new JSONObject();
            jo.put("data", dataObject);
            jo.put("sign", ParamUtils.createSign(paramMap, key));
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
            return;
        }
        Map<String, String> headerDatas = new HashMap<>();
        // Token saved by a successful login; pay, notifyResult and payVerify each send it as the
        // authorization header.
        headerDatas.put("authorization", SaveUtil.getMcToken(context));

        new HttpRequestExector(context,
                "https://sdk-server.example/combine-sdk/order/create-order",
                jo.toString(),
                headerDatas,
            new HttpRequestListener() {
                @Override
                public void onResponse(HttpResponse response) {

                    if (response == null) {
                        requestListener.onFail(null);
                        return;
                    }
                    String result = response.getResult();
                    try {

                        if (!TextUtils.isEmpty(result)) {
                            JSONObject obj = new JSONObject(result);
                            int statusCode = obj.optInt("statusCode");
                            String msg = obj.optString("msg");
                            if (statusCode == 1) {
                                // The server's orderId, payCallBack, preSignData and cpProductId
                                // are copied onto the caller's orderParam, which is then handed
                                // back in onSuccess. optString turns any absent field into an
                                // empty string.
                                JSONObject data = (JSONObject) obj.opt("data");
                                String mcOrderId = data.optString("orderId");
                                String notifyUrl = data.optString("payCallBack");
                                String extraResult = data.optString("preSignData");
                                String channelProductId = data.optString("cpProductId");
                                orderParam.setMcOrderId(mcOrderId);
                                orderParam.setPayNotifyUrl(notifyUrl);
                                orderParam.setExtraResult(extraResult);
                                orderParam.setChannelProductId(channelProductId);
                                if (requestListener != null) {
                                    requestListener.onSuccess(orderParam);
                                }
                            } else if (requestListener != null) {
                                requestListener.onFail(msg);
                            }

                        } else {
                            requestListener.onFail(null);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFail(e.getMessage());
                    }

                }

            }).execute();

    }

    /**
     * Returns the app's versionName, or an empty string when it is null or empty or the package
     * lookup throws; pay sends this value as version.
     */
    public String getVersion(Context context) {
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            if (null != version && version.length() > 0) {
                return version;
            } else {
                return "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return version;
        }

    }

    /**
     * 上报腾讯余额支付结果
     */
    public void notifyResult(final Context context,TencentBalance tencentBalance, final OnRequestListener requestListener){
        JSONObject jo;
        try {
            // The same JSON object is both the body's data and the input to createSign, so the
            // signed fields and the sent fields always match.
            JSONObject dataObject = JsonUtil.BeanToJson(tencentBalance);
            jo=new JSONObject();
            jo.put("data", dataObject);
            jo.put("sign", ParamUtils.createSign(dataObject, key));

        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
            return;
        }
        Map<String, String> headerDatas = new HashMap<>();
        headerDatas.put("authorization", SaveUtil.getMcToken(context));

        // notifyResult and payVerify chain showLoading(false) before execute; init, login and pay
        // do not call it.
        new HttpRequestExector(context,
                "https://sdk-server.example/combine-sdk/order/tencent/balance",
                jo.toString(),
                headerDatas,
                new HttpRequestListener() {

                    @Override
                    public void onResponse(HttpResponse response) {

                        if (response == null) {
                            requestListener.onFail(null);
                            return;
                        }
                        String result = response.getResult();
                        try {

                            if (!TextUtils.isEmpty(result)) {
                                JSONObject obj = new JSONObject(result);
                                int statusCode = obj.optInt("statusCode");
                                String msg = obj.optString("msg");
                                if (statusCode == 1) {
                                    if (requestListener!=null) {
                                        requestListener.onSuccess(null);
                                    }

                                } else  if (requestListener!=null) {
                                    requestListener.onFail(msg);
                                }

                            } else {
                                requestListener.onFail(null);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            requestListener.onFail(e.getMessage());
                        }
                    }

                }).showLoading(false).execute();

    }

    /**
     * 支付结果校验接口
     */
    public void payVerify(final  Context context,JSONObject object,final OnRequestListener requestListener){
        String imei = SystemUtils.getIMEI(context);
        JSONObject rb ;
        try {
            if (StringUtil.isEmpty(imei)) {
                try {
                    imei = SystemUtils.getUUID(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (StringUtil.isEmpty(imei)) {
                try {
                    imei = context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE).getString("imei", "");
                    if (StringUtil.isEmpty(imei)) {
                        imei = UUID.randomUUID().toString();

                        context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE).edit().putString("imei", imei).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each of the four fields is read with getString, which throws JSONException if it is
            // missing; that path logs and returns with no callback. The values are joined in
            // alphabetical key order (errMsg, paymentData, paymentSignature, returnCode), then the
            // app key is appended before MD5.
            StringBuffer sb = new StringBuffer();
            sb.append("errMsg=" + object.getString("errMsg"));
            sb.append("paymentData=" + object.getString("paymentData"));
            sb.append("paymentSignature=" + object.getString("paymentSignature"));
            sb.append("returnCode=" + object.getString("returnCode"));
            LogUtil.i("计算签名字符串：" + sb.toString());
            sb.append(key);
            String sign = MD5Util.MD5(sb.toString());

            rb = new JSONObject();
            // The caller's object goes into the body as it is, so any extra fields in it are sent
            // but not covered by the sign.
            rb.put("data", object);
            rb.put("sign", sign);
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
            return;
        }
        Map<String, String> headerDatas = new HashMap<>();
        headerDatas.put("authorization", SaveUtil.getMcToken(context));

        new HttpRequestExector(context,
                "https://sdk-server.example/combine-sdk/order/pay-verify",
                rb.toString(),
                headerDatas,
                new HttpRequestListener() {

                    @Override
                    public void onResponse(HttpResponse response) {

                        if (response == null) {
                            requestListener.onFail(null);
                            return;
                        }
                        String result = response.getResult();
                        try {

                            if (!TextUtils.isEmpty(result)) {
                                JSONObject obj = new JSONObject(result);
                                int statusCode = obj.optInt("statusCode");
                                String msg = obj.optString("msg");
                                // A successful verification passes no payload back to the
                                // listener.
                                if (statusCode == 1) {
                                    if (requestListener!=null) {
                                        requestListener.onSuccess(null);
                                    }

                                } else  if (requestListener!=null) {
                                    requestListener.onFail(msg);
                                }

                            } else {
                                requestListener.onFail(null);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            requestListener.onFail(e.getMessage());
                        }
                    }

                }).showLoading(false).execute();
    }

}
