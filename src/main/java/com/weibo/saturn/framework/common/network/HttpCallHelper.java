/*
 * Turns an IRequestParam into an OkHttp Request and executes it synchronously on the given client.
 * The URL is built in steps: an optional global base from RequestConfigManager, then appended
 * query parameters, then signing with the body parameters. Per-request headers are added before
 * global ones, and a body is attached only for POST, DELETE and PATCH.
 */
package com.weibo.saturn.framework.common.network;

import android.os.Bundle;

import com.weibo.saturn.framework.util.UriUtils;
import com.weibo.saturn.framework.common.network.http.RequestBodies;
import com.weibo.saturn.framework.common.network.config.RequestConfigManager;

import java.io.IOException;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class HttpCallHelper {
    /**
     * Blocks the calling thread; an IOException from the network reaches the caller unchanged.
     */
    public static Response execute(IRequestParam requestParam, OkHttpClient httpClient) throws IOException {
        String url;
        if (requestParam.isGlobalUrl()) {
            url = RequestConfigManager.getInstance().buildUrl(requestParam.getUrl());
        } else {
            url = requestParam.getUrl();
        }

        url = UriUtils.appendQueryParams(url, requestParam.getQueryParams());

        // Signing runs after the query parameters are appended, so the URL handed to
        // buildSignedUrl already contains them.
        url = RequestConfigManager.getInstance().buildSignedUrl(url, requestParam.getBodyParams());

        Request.Builder requestBuilder = new Request.Builder().url(url);

        // addHeader appends rather than replaces, so a key present both per request and globally
        // is sent twice, the per-request value first.
        addHeaders(requestBuilder, requestParam.getHeaders());
        addGlobalHeaders(requestBuilder);

        // GET needs no branch because Request.Builder defaults to GET.
        if (requestParam.getRequestType() == IRequestParam.RequestType.POST) {
            RequestBody requestBody = RequestBodies.buildRequestBody(requestParam);
            requestBuilder.post(requestBody);
        } else if (requestParam.getRequestType() == IRequestParam.RequestType.DELETE) {
            RequestBody requestBody = RequestBodies.buildRequestBody(requestParam);
            requestBuilder.delete(requestBody);
        } else if (requestParam.getRequestType() == IRequestParam.RequestType.PATCH) {
            RequestBody requestBody = RequestBodies.buildRequestBody(requestParam);
            requestBuilder.patch(requestBody);
        }

        Request request = requestBuilder.build();
        return httpClient.newCall(request).execute();
    }

    private static void addHeaders(Request.Builder requestBuilder, Bundle headers) {
        if (headers != null) {
            Set<String> headerKeys = headers.keySet();

            for (String key : headerKeys) {
                Object value = headers.get(key);
                // Every Bundle value is sent through String.valueOf, so a null value becomes the
                // text "null".
                requestBuilder.addHeader(key, String.valueOf(value));
            }
        }
    }

    private static void addGlobalHeaders(Request.Builder requestBuilder) {
        // Global headers are fetched from RequestConfigManager on each call, so the current set
        // applies to every request.
        final Bundle headers = RequestConfigManager.getInstance().getGlobalHeaders();
        addHeaders(requestBuilder, headers);
    }

}
