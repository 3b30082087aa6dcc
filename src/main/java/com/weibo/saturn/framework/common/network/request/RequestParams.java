/*
 * Carries everything needed to send one HTTP request: URL, query and body bundles, headers,
 * options, file and byte parts, per-request interceptors, the method and two flags. Callers fill a
 * Builder in any order, and build() copies its contents into a new RequestParams. The built object
 * hands out its bundles, maps and lists directly, so code reading it through IRequestParam can
 * also change them. It also gathers the values pushed by addResult while the request is handled.
 */
package com.weibo.saturn.framework.common.network.request;

import android.os.Bundle;

import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.framework.common.network.IRequestParam;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数
 * 1.支持url设置
 * 2.Get/POST请求
 * 3.支持表单形式的bodyParams
 */
public class RequestParams implements IRequestParam {
    private String url;
    private Bundle queryParams = new Bundle();
    private Bundle bodyParams = new Bundle();
    private Bundle options = new Bundle();
    private Bundle headers = new Bundle();
    private RequestType requestType;
    private Map<String, FilePart<File>> fileParts = new HashMap<>();
    private Map<String, byte[]> byteParts = new HashMap<>();
    /**
     * Per-request interceptors copied from the builder, held apart from the global lists in
     * RequestConfigManager.
     */
    private List<RequestInterceptor> interceptors = new ArrayList<>();

    private boolean needIntercept = true;

    private boolean globalUrl;

    private ApolloProvider context;

    /**
     * putAll and addAll copy the builder's entries into this object's own containers, so changes
     * made to the builder after build() leave this instance as it is; the values themselves, such
     * as File objects and byte arrays, are shared.
     */
    public RequestParams(Builder builder) {
        url = builder.url;
        queryParams.putAll(builder.queryParams);
        bodyParams.putAll(builder.bodyParams);
        requestType = builder.requestType;
        options.putAll(builder.options);
        headers.putAll(builder.headers);
        globalUrl = builder.globalUrl;
        fileParts.putAll(builder.fileParts);
        byteParts.putAll(builder.byteParts);
        interceptors.addAll(builder.interceptors);
        needIntercept = builder.needIntercept;
        context = builder.context;
        results = new ArrayList<>();
    }

    /**
     * Set to an empty list in the constructor; it grows with each addResult call and getResults
     * returns this same list.
     */
    private ArrayList<Object> results;

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reports the needIntercept flag set through Builder.setNeedIntercept, which defaults to true.
     */
    @Override
    public boolean isSigned() {
        return needIntercept;
    }

    @Override
    public void addResult(Object result) {
        results.add(result);
    }

    @Override
    public ArrayList<Object> getResults() {
        return results;
    }

    @Override
    public Bundle getOptions() {
        return options;
    }

    @Override
    public ApolloProvider getCoreContext() {
        return context;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Bundle getQueryParams() {
        return queryParams;
    }

    @Override
    public Bundle getBodyParams() {
        return bodyParams;
    }

    @Override
    public RequestType getRequestType() {
        return requestType;
    }

    @Override
    public Bundle getHeaders() {
        return headers;
    }


    @Override
    public boolean isGlobalUrl() {
        return globalUrl;
    }

    @Override
    public Map<String, FilePart<File>> getFiles() {
        return fileParts;
    }

    @Override
    public Map<String, byte[]> getByteArrays() {
        return byteParts;
    }

    @Override
    public List<RequestInterceptor> getInterceptors() {
        return interceptors;
    }




    /**
     * GET takes its parameters from queryParams; POST and every other type take them from
     * bodyParams.
     */
    @Override
    public Bundle getParams() {
        return getRequestType() == RequestType.GET ? getQueryParams() : getBodyParams();
    }

    /**
     * Defaults are POST, globalUrl true and needIntercept true. Each add method writes into a
     * Bundle or map, so a repeated key keeps only the last value.
     */
    public static final class Builder {
        String url;
        Bundle queryParams = new Bundle();
        Bundle bodyParams = new Bundle();
        Bundle options = new Bundle();
        RequestType requestType = RequestType.POST;
        Bundle headers = new Bundle();
        public boolean globalUrl = true;
        private Map<String, FilePart<File>> fileParts = new HashMap<>();
        private Map<String, byte[]> byteParts = new HashMap<>();
        List<RequestInterceptor> interceptors = new ArrayList<>();
        boolean needIntercept = true;
        ApolloProvider context;

        public Builder(ApolloProvider context) {
            this.context = context;
        }


        public void setUrl(String url) {
            this.url = url;
        }

        public void addBodyParam(String key, String value) {
            bodyParams.putString(key, value);
        }

        public void addBodyParam(String key, boolean value) {
            bodyParams.putBoolean(key, value);
        }

        public void addBodyParam(String key, int value) {
            bodyParams.putInt(key, value);
        }

        public void addQueryParam(String key, String value) {
            queryParams.putString(key, value);
        }

        public void addQueryParam(String key, int value) {
            queryParams.putInt(key, value);
        }

        /**
         * Merges params into the query bundle; keys already present are overwritten by the
         * incoming values.
         */
        public void addQueryParams(Bundle params) {
            queryParams.putAll(params);
        }


        public void addOption(String key, String value) {
            options.putString(key, value);
        }


        public void addHeader(String key, String value) {
            headers.putString(key, value);
        }

        public void addInterceptor(RequestInterceptor interceptor) {
            interceptors.add(interceptor);
        }

        public void setNeedIntercept(boolean needSign) {
            this.needIntercept = needSign;
        }

        /**
         * Stores the file and its MIME type under key, replacing any earlier part with that key;
         * unlike the other setters, it returns the builder for chaining.
         */
        public Builder addFilePart(String key, File filePart, String mimeType) {
            FilePart<File> part = new FilePart<>();
            part.value = filePart;
            part.mimeType = mimeType;
            fileParts.put(key, part);
            return this;
        }


        public void setRequestType(RequestType requestType) {
            this.requestType = requestType;
        }

        public void setGlobalUrl(boolean globalUrl) {
            this.globalUrl = globalUrl;
        }

        /**
         * Each call makes a separate RequestParams with its own copies of the builder's
         * containers.
         */
        public RequestParams build() {
            return new RequestParams(this);
        }
    }
}
