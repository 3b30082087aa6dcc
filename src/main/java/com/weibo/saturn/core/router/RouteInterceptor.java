package com.weibo.saturn.core.router;

import android.content.Context;

/**
 * 路由拦截器
 */

public interface RouteInterceptor {
    /**
     * 拦截器id
     */
    int getId();

    /**
     * 拦截
     *
     * @return 是否被拦截
     */
    boolean intercept(Context context, Router router);
}
