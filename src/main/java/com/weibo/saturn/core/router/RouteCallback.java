package com.weibo.saturn.core.router;

/**
 * 路由回调
 */

public interface RouteCallback {
    /**
     * 开始路由
     */
    void onBegin(Router request);
    /**
     * 路由未找到
     */
    void onNotFound(Router request);
    /**
     * 路由成功
     */
    void onSuccess(Router request);
    /**
     * 路由被拦截
     */
    void onIntercepted(Router request);
}
