/*
 * Describes one HTTP request for the executors: URL and whether it is built from a global base,
 * query, body and header Bundles, method, signing flag, uploads and per-request interceptors.
 * setUrl lets interceptors retarget the request, and addResult collects values that RequestTask
 * returns through getResults.
 */
package com.weibo.saturn.framework.common.network;

import android.os.Bundle;

import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IRequestParam {
    enum RequestType {
        POST, GET, DELETE, PATCH
    }

    /**
     * Pairs an upload value with its MIME type.
     */
    class FilePart<T> {
        public T value;
        public String mimeType;
    }

    ApolloProvider getCoreContext();

    String getUrl();

    Bundle getBodyParams();

    Bundle getHeaders();

    Bundle getQueryParams();

    Bundle getOptions();

    Bundle getParams();

    RequestType getRequestType();

    boolean isSigned();

    void setUrl(String url);

    void addResult(Object result);

    Map<String, FilePart<File>> getFiles();

    Map<String, byte[]> getByteArrays();

    boolean isGlobalUrl();

    ArrayList<Object> getResults();

    List<RequestInterceptor> getInterceptors();
}
