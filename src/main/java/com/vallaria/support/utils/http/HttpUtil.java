/*
 * A shared request setting that each HttpRequestAsyncTask reads when it runs.
 */
package com.vallaria.support.utils.http;

public class HttpUtil {

    /**
     * 每个请求的Accept-Language，为空时不发送
     */
    public static String lang;
}
