package com.weibo.saturn.framework.common.network.request;

import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;

/**
 * 请求拦截器
 */
public interface RequestInterceptor {
    /**
     * 判断是否需要拦截处理
     */
    boolean shouldIntercept(IRequestParam param);

    /**
     * 判断是否需要立即拦处理
     */
    boolean shouldHandle(IRequestParam param);

    /**
     * 进行拦截处理
     */
    void intercept(IRequestParam param) throws InterceptExpection;

}
