package com.vallaria.support.utils.http;

/**
 * Body of a successful HTTP response.
 */
public class HttpResponse {

    private String result;

    public HttpResponse(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
