/*
 * Static facade that forwards each setting to the one shared RouteRegistry instance, so every
 * caller writes to the same registry state.
 */
package com.weibo.saturn.core.router;

import com.weibo.saturn.core.base.BaseActivity;

import java.util.ArrayList;

/**
 * 路由注册器
 */

public class RouteInitializer {

    /**
     * 注册路由
     */
    public static void registerManagers(ArrayList<RouteManager> managers) {
        // Managers without a scheme are filed under whatever default scheme is set at this moment,
        // so setDefaultScheme should be called before this.
        RouteRegistry.getInstance().registerManagers(managers);
    }

    /**
     * 设置默认跳转scheme
     */
    public static void setDefaultScheme(String scheme) {
        RouteRegistry.getInstance().setDefaultScheme(scheme);
    }

    /**
     * 添加拦截器
     */
    public static void addInterceptors(ArrayList<RouteInterceptor> interceptors) {
        // Interceptors are appended, so repeated calls accumulate rather than replace; a null list
        // is ignored.
        RouteRegistry.getInstance().addInterceptors(interceptors);
    }

    /**
     * 设置容器activity
     */
    public static void setContainerActivity(Class<? extends BaseActivity> activity) {
        RouteRegistry.getInstance().setContainerActivity(activity);
    }
}
