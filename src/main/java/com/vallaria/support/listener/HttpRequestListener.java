package com.vallaria.support.listener;

import com.vallaria.support.utils.http.HttpResponse;

/**
 * Receives the result of one HTTP request; response is null when the request failed.
 */
public interface HttpRequestListener {

    void onResponse(HttpResponse response);
}
