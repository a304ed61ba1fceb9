/*
 * Builds a request signature by joining key=value pairs with no separator, in the iteration order
 * of a map or JSONObject. It then appends the secret key and hashes the result with MD5Util.
 */
package com.vallaria.utils;

import android.text.TextUtils;

import com.vallaria.support.utils.LogUtil;
import com.vallaria.support.utils.MD5Util;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ParamUtils {

    /**
     * 生成sign
     */
    public static String createSign(Map<String, Object> paramMap, String secretKey) {

        StringBuffer sb = new StringBuffer();
        // Order follows the map's iterator, so callers needing a fixed order must pass a sorted or
        // insertion-ordered map. Nulls and empty strings are skipped, and other values use
        // toString. Example: {a="1", b="", c=2} with key "k" hashes "a=1c=2k".
        for (String key : paramMap.keySet()) {
            if (paramMap.get(key) != null) {
                if (paramMap.get(key) instanceof String) {
                    if (!TextUtils.isEmpty(String.valueOf(paramMap.get(key)))) {
                        sb.append(key + "=" + paramMap.get(key));
                    }
                } else {
                    sb.append(key + "=" + paramMap.get(key));
                }
            }
        }

        // Logged before the secret is appended, so the key never appears in the log.
        LogUtil.i("签名原始串：" + sb.toString());

        sb.append(secretKey);

        return MD5Util.MD5(sb.toString());
    }

    /**
     * 生成sign
     */
    public static String createSign(JSONObject jsonObject, String secretKey) {

        StringBuffer sb = new StringBuffer();
        for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            // opt returns JSONObject.NULL for an explicit JSON null. That value is neither null
            // nor a String, so it is appended as "key=null".
            if (jsonObject.opt(key) != null) {
                if (jsonObject.opt(key) instanceof String) {
                    if (!TextUtils.isEmpty(jsonObject.optString(key))) {
                        sb.append(key + "=" + jsonObject.opt(key));
                    }
                } else {
                    sb.append(key + "=" + jsonObject.opt(key));
                }
            }
        }

        LogUtil.i("签名原始串：" + sb.toString());

        sb.append(secretKey);

        return MD5Util.MD5(sb.toString());
    }
}
