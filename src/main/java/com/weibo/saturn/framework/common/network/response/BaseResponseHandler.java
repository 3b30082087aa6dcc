/*
 * Gives empty bodies to the optional lifecycle callbacks, leaving onSuccess, onError and
 * parseResponse for subclasses to implement.
 */
package com.weibo.saturn.framework.common.network.response;

import java.util.ArrayList;

/**
 * 基本响应处理器
 */
public abstract class BaseResponseHandler<E> implements ResponseHandler<E> {
    @Override
    public void onStart() {
    }

    @Override
    public void onFailureHandled() {
    }

    @Override
    public void onParsed(E response) {

    }

    @Override
    public void onFinish() {
    }


    @Override
    public void onRetry() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccessWithResults(E response, ArrayList<Object> results) {

    }
}
