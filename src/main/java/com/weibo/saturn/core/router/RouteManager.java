package com.weibo.saturn.core.router;

import java.util.ArrayList;

/**
 * 路由管理
 */

public interface RouteManager {
    /**
     * @return 返回scheme
     */
    String getScheme();

    /**
     * 获取页面映射
     */
    ArrayList<RoutePage> getRoutePages();
}
