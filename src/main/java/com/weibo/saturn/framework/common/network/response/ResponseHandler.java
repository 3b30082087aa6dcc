/*
 * Callbacks through which a request reports its lifecycle, with parseResponse turning the OkHttp
 * Response into the result type R.
 */
package com.weibo.saturn.framework.common.network.response;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 响应处理器
 */

public interface ResponseHandler<R> {
    void onStart();

    void onFailureHandled();

    void onRetry();

    void onSuccess(R response);

    void onSuccessWithResults(R response, ArrayList<Object> results);

    void onError(Exception error);

    void onCancel();

    R parseResponse(Response response);

    void onFinish();

    void onParsed(R response);
}
