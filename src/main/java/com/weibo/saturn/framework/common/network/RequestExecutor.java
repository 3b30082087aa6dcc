/*
 * Declares three ways to run a request described by an IRequestParam: synchronously into an
 * instance of a given class, as a raw OkHttp Response, or asynchronously through a
 * ResponseHandler.
 */
package com.weibo.saturn.framework.common.network;

import com.weibo.saturn.framework.common.network.request.CompletionListener;
import com.weibo.saturn.framework.common.network.response.ResponseHandler;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;

import java.io.IOException;

import okhttp3.Response;

public interface RequestExecutor {
    <T> T executeSync(IRequestParam requestParam, Class<T> resultClazz);

    Response executeRaw(IRequestParam requestParam) throws InterceptExpection, IOException;

    <T> CompletionListener executeAsync(IRequestParam requestParam, ResponseHandler<T> target);
}
