/*
 * Holds process-wide network settings in one lazily created instance: fixed base and share URLs,
 * global headers, cached NetConfig objects that fill request bundles, and two ordered interceptor
 * lists. Callers register interceptors and headers first. Later, buildUrl and buildSignedUrl shape
 * each request's address. runRequestInterceptors and runResponseInterceptors then pass a request
 * through the registered interceptors in the order they were added.
 */
package com.weibo.saturn.framework.common.network.config;

import android.os.Bundle;

import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;
import com.weibo.saturn.framework.util.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局请求管理器
 * 1.管理网络请求拦截器
 * 2.全局请求参数
 */

public class RequestConfigManager {
    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static RequestConfigManager instance;
    //全局请求参数
    private Bundle globalHeaders;
    //全局配置
    private Map<String, Class> configClasses;
    /**
     * Maps a class name to its NetConfig object, so each class in configClasses is instantiated
     * once and then reused by applyConfigs.
     */
    private Map<String, NetConfig> configInstances;

    //全局回调拦截器
    private ArrayList<RequestInterceptor> responseInterceptors;
    //全局请求拦截器
    private ArrayList<RequestInterceptor> requestInterceptors;

    private RequestConfigManager() {
        globalHeaders = new Bundle();
        configClasses = new HashMap<String, Class>();
        configInstances = new HashMap<>();
        responseInterceptors = new ArrayList<RequestInterceptor>();
        requestInterceptors = new ArrayList<>();
    }

    public static RequestConfigManager getInstance() {
        if (instance == null) {
            instance = new RequestConfigManager();
        }
        return instance;
    }

    public String getBaseUrl() {
        return "https://api.example/";
    }

    public String getShareUrl() {
        return "http://api.example/share/";
    }


    public void addRequestInterceptor(RequestInterceptor intercept) {
        requestInterceptors.add(intercept);
    }

    public void addResponseInterceptor(RequestInterceptor intercept) {
        responseInterceptors.add(intercept);
    }

    /**
     * A repeated key replaces the earlier value; putting "Authorization" here is what
     * hasAuthorization looks for.
     */
    public void putHeader(String key, String value) {
        globalHeaders.putString(key, value);
    }

    public boolean hasAuthorization(){
        return globalHeaders != null && globalHeaders.containsKey("Authorization");
    }

    /**
     * For every registered config class, reuses the cached instance or creates one with the no-arg
     * constructor and caches it. The config then fills getBundle through applyRequestBundle and
     * postBundle through applyResponseBundle. A class whose creation throws is not cached, so it
     * is tried again on the next call.
     */
    public void applyConfigs(Bundle getBundle, Bundle postBundle) {
        for (Map.Entry<String, Class> entry : configClasses.entrySet()) {
            Class<?> classZ = entry.getValue();
            String className = classZ.getName();
            if (configInstances.containsKey(className)) {
                NetConfig baseSelfNetConfig = configInstances.get(className);
                baseSelfNetConfig.applyRequestBundle(getBundle);
                baseSelfNetConfig.applyResponseBundle(postBundle);
            } else {
                try {
                    NetConfig newConfig = (NetConfig) classZ.newInstance();
                    configInstances.put(className, newConfig);
                    newConfig.applyRequestBundle(getBundle);
                    newConfig.applyResponseBundle(postBundle);
                } catch (Exception e) {

                }

            }
        }
    }

    public String buildUrl(String url) {
        return getBaseUrl() + url;
    }


    public Bundle getGlobalHeaders() {
        return globalHeaders;
    }

    /**
     * params goes to each config as the request bundle, while a fresh bundle collects whatever
     * applyResponseBundle adds; only that fresh bundle is appended to url as query parameters.
     */
    public String buildSignedUrl(String url, Bundle params) {
        Bundle getBundle = new Bundle();
        applyConfigs(params, getBundle);
        url = UriUtils.appendQueryParams(url, getBundle);
        return url;
    }

    /**
     * Each interceptor whose shouldIntercept is true has shouldHandle called and then intercept.
     * An InterceptExpection thrown by intercept ends the loop and reaches the caller, so later
     * interceptors do not run.
     */
    public void runRequestInterceptors(IRequestParam param) throws InterceptExpection {
        if (requestInterceptors != null && !requestInterceptors.isEmpty()) {
            for (RequestInterceptor intercept : requestInterceptors) {
                if (intercept.shouldIntercept(param)) {
                    intercept.shouldHandle(param);
                    intercept.intercept(param);
                }
            }
        }
    }

    /**
     * Same pass as runRequestInterceptors, but over the response list.
     */
    public void runResponseInterceptors(IRequestParam param) throws InterceptExpection {
        if (responseInterceptors != null && !responseInterceptors.isEmpty()) {
            for (RequestInterceptor intercept : responseInterceptors) {
                if (intercept.shouldIntercept(param)) {
                    intercept.shouldHandle(param);
                    intercept.intercept(param);
                }
            }
        }
    }

}
