/*
 * Interface whose four getters supply a scheme string, a BaseActivity subclass, and lists of
 * RouteManager and RouteInterceptor objects.
 */
package com.weibo.saturn.core.router;

import com.weibo.saturn.core.base.BaseActivity;

import java.util.ArrayList;

/**
 * 路由配置
 */

public interface RouteConfig {
    /**
     * 返回App scheme
     */
    String getAppScheme();

    /**
     * 返回Fragment容器Activity
     */
    Class<? extends BaseActivity> getFragmentContainerActivity();

    /**
     * 注册RouteManagers
     */
    ArrayList<RouteManager> getRouteManagers();

    ArrayList<RouteInterceptor> getGlobalRouteInterceptor();
}
