/*
 * Collects the parts of one HTTP request (URL, either a parameter map or a JSON string, optional
 * headers, method and a loading flag). On execute it hands them to an HttpRequestAsyncTask that
 * runs on a single thread pool shared by every instance. Constructors fix the URL, body and
 * listener. The fluent setRequestMethod and showLoading must be called before execute, because
 * execute reads the fields at that moment. The context is held weakly, so the task receives
 * whatever the reference still points to when execute runs, possibly null.
 */
package com.vallaria.support.utils.http;

import android.content.Context;

import com.vallaria.support.listener.HttpRequestListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpRequestExector {

    public static final String REQUEST_GET = "GET";
    public static final String REQUEST_POST = "POST";
    public static final String REQUEST_PUT = "PUT";

    /**
     * 获取器CPU数量
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * 线程池核心线程数
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * 线程池最大线程数
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * 线程池中允许空闲线程存活的时间
     */
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * 线程等待队列
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(128);
    /**
     * 线程工厂，new出新线程
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // Thread numbers start at 1 and keep counting as the pool replaces threads.
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "HttpRequestAsyncTask #" + mCount.getAndIncrement());
        }
    };
    /**
     * 所有请求共用的线程池
     */
    private static final ThreadPoolExecutor sThreadPoolExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            sPoolWorkQueue, sThreadFactory);

    private WeakReference<Context> mContext;
    private String mRequestUrl;
    private String mJsonParam;
    private Map<String, Object> mParamMap;
    private Map<String, String> mHeaderDatas;
    private String mRequestMethod;
    private HttpRequestListener mRequestListener;
    /**
     * Defaults to true, so the task is told to show loading unless showLoading(false) is called
     * before execute.
     */
    private boolean mLoading = true;

    public HttpRequestExector(Context cxt, String requestUrl, HttpRequestListener requestListener) {

        mContext = new WeakReference<>(cxt);
        mRequestUrl = requestUrl;
        mRequestListener = requestListener;
    }

    public HttpRequestExector(Context cxt, String requestUrl, Map<String, Object> paramMap, HttpRequestListener requestListener) {

        mContext = new WeakReference<>(cxt);
        mRequestUrl = requestUrl;
        mParamMap = paramMap;
        mRequestListener = requestListener;
    }

    public HttpRequestExector(Context cxt, String requestUrl, String jsonParam, HttpRequestListener requestListener) {

        mContext = new WeakReference<>(cxt);
        mRequestUrl = requestUrl;
        mJsonParam = jsonParam;
        mRequestListener = requestListener;
    }

    public HttpRequestExector(Context cxt, String requestUrl, String jsonParam, Map<String, String> headerDatas, HttpRequestListener requestListener) {

        mContext = new WeakReference<>(cxt);
        mHeaderDatas = headerDatas;
        mRequestUrl = requestUrl;
        mJsonParam = jsonParam;
        mRequestListener = requestListener;
    }

    public HttpRequestExector(Context cxt, String requestUrl, Map<String, Object> paramMap, Map<String, String> headerDatas, HttpRequestListener requestListener) {

        mContext = new WeakReference<>(cxt);
        mRequestUrl = requestUrl;
        mHeaderDatas = headerDatas;
        mParamMap = paramMap;
        mRequestListener = requestListener;
    }

    public void execute() {

        HttpRequestAsyncTask httpRequestAsyncTask;

        // A non-null parameter map takes precedence, and any JSON string is then ignored. Only the
        // map constructors set mParamMap, so the constructor chosen decides the body form.
        if (mParamMap != null) {
            httpRequestAsyncTask = new HttpRequestAsyncTask(mContext.get(), mRequestUrl, mParamMap, mHeaderDatas, mRequestListener);
        } else {
            httpRequestAsyncTask = new HttpRequestAsyncTask(mContext.get(), mRequestUrl, mJsonParam, mHeaderDatas, mRequestListener);
        }

        httpRequestAsyncTask.setShowLoading(mLoading);

        // The method travels as the task's single argument and is null unless setRequestMethod was
        // called.
        httpRequestAsyncTask.executeOnExecutor(sThreadPoolExecutor, new String[]{mRequestMethod});
    }

    public HttpRequestExector setRequestMethod(String method) {

        mRequestMethod = method;
        return this;
    }


    public HttpRequestExector showLoading(boolean loading) {
        mLoading = loading;
        return this;
    }
}
