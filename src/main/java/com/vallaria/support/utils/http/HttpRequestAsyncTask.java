/*
 * Sends one HTTP request on AsyncTask's worker thread and delivers the body on the main thread.
 * onPreExecute may show a spinner dialog. doInBackground builds either a form body, a GET query
 * string or a JSON body, adds Accept-Language and the caller's headers, and reads a 2xx body.
 * onPostExecute dismisses the dialog and calls the listener with the response, or with null on any
 * failure.
 */
package com.vallaria.support.utils.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.vallaria.mccommon.R;
import com.vallaria.support.listener.HttpRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Runs one HTTP request off the main thread and hands the result to the listener.
 * The only execute argument is the request method; null means POST.
 */
public class HttpRequestAsyncTask extends AsyncTask<String, Void, HttpResponse> {

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Held weakly so a pending request does not keep an Activity alive; if it has been cleared,
     * onPreExecute shows no dialog.
     */
    private WeakReference<Context> mContext;
    private String mRequestUrl;
    /**
     * The map constructor sets only mParamMap and the JSON constructor sets only mJsonParam; the
     * other one stays null.
     */
    private Map<String, Object> mParamMap;
    private String mJsonParam;
    private Map<String, String> mHeaderDatas;
    private HttpRequestListener mRequestListener;
    private boolean mShowLoading;
    /**
     * Set only when onPreExecute showed a dialog; onPostExecute dismisses it.
     */
    private Dialog mLoadingDialog;

    /**
     * The map is sent as form fields, or as a query string when the method is GET.
     */
    public HttpRequestAsyncTask(Context context, String requestUrl, Map<String, Object> paramMap, Map<String, String> headerDatas, HttpRequestListener requestListener) {
        mContext = new WeakReference<>(context);
        mRequestUrl = requestUrl;
        mParamMap = paramMap;
        mHeaderDatas = headerDatas;
        mRequestListener = requestListener;
    }

    /**
     * The JSON text becomes the body with a JSON content type; a GET sends no body, so the text is
     * dropped then.
     */
    public HttpRequestAsyncTask(Context context, String requestUrl, String jsonParam, Map<String, String> headerDatas, HttpRequestListener requestListener) {
        mContext = new WeakReference<>(context);
        mRequestUrl = requestUrl;
        mJsonParam = jsonParam;
        mHeaderDatas = headerDatas;
        mRequestListener = requestListener;
    }

    /**
     * Must be called before execute, because onPreExecute reads the flag when the task starts.
     */
    public void setShowLoading(boolean showLoading) {
        mShowLoading = showLoading;
    }

    @Override
    protected void onPreExecute() {
        Context context = mContext.get();
        // 只有Activity才能显示加载框
        if (mShowLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            // The layout must hold an ImageView with id yoyo_loading_circle, which spins with
            // loading_anim until the dialog is dismissed.
            mLoadingDialog = new Dialog(context, R.style.dialog_style);
            mLoadingDialog.setContentView(R.layout.yoyo_loading_dialog);
            ImageView circle = (ImageView) mLoadingDialog.findViewById(R.id.yoyo_loading_circle);
            circle.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
            mLoadingDialog.show();
        }
    }

    @Override
    protected HttpResponse doInBackground(String... params) {
        // A missing or null argument means POST, e.g. execute() and execute((String) null) both
        // send POST.
        String method = params.length > 0 && params[0] != null ? params[0] : HttpRequestExector.REQUEST_POST;
        boolean isGet = HttpRequestExector.REQUEST_GET.equals(method);
        String requestUrl = mRequestUrl;
        byte[] body = null;
        String contentType = null;
        HttpURLConnection connection = null;
        try {
            if (mParamMap != null) {
                String form = encodeParams(mParamMap);
                if (isGet) {
                    if (form.length() > 0) {
                        // Uses & when the URL already has a query, e.g. .../pay?v=1 with a=1 gives
                        // .../pay?v=1&a=1.
                        requestUrl += (requestUrl.contains("?") ? "&" : "?") + form;
                    }
                } else {
                    body = form.getBytes(StandardCharsets.UTF_8);
                    contentType = "application/x-www-form-urlencoded; charset=utf-8";
                }
            } else if (mJsonParam != null && !isGet) {
                body = mJsonParam.getBytes(StandardCharsets.UTF_8);
                contentType = "application/json; charset=utf-8";
            }

            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            // Set before the caller's headers, so an Accept-Language entry in mHeaderDatas
            // replaces it.
            if (HttpUtil.lang != null) {
                connection.setRequestProperty("Accept-Language", HttpUtil.lang);
            }
            if (mHeaderDatas != null) {
                for (Map.Entry<String, String> header : mHeaderDatas.entrySet()) {
                    // Entries with a null key or a null value are skipped.
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (body != null) {
                // setDoOutput must come before getOutputStream; with no body no stream is opened
                // and only headers go out.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }

            int code = connection.getResponseCode();
            // Any status outside 200 to 299 gives null, just like a network failure, so the
            // listener never sees the status code or an error body.
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return new HttpResponse(readAll(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Timeouts, a bad URL and connection failures all end up here and give null.
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns, so the connection is always
                // released.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        // The isShowing check skips a dialog that is already closed, e.g. one the user cancelled
        // with back.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mRequestListener != null) {
            // Runs on the main thread; response is null for every failure.
            mRequestListener.onResponse(response);
        }
    }

    /**
     * 表单编码，null值跳过
     */
    private static String encodeParams(Map<String, Object> paramMap) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            // Null keys or values are left out, e.g. {a=1, b=null} encodes to a=1.
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder turns spaces into +, e.g. "a b" becomes a+b; values other than strings go
            // through String.valueOf first.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Collects the raw bytes first and decodes them once, so a multibyte UTF-8 character split
        // across two 4 KB reads still decodes correctly.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
