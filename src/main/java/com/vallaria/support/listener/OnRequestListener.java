package com.vallaria.support.listener;

/**
 * Result of a call to the SDK server.
 */
public interface OnRequestListener {

    void onSuccess(Object o);

    void onFail(String msg);
}
