/*
 * Hands out one lazily created factory, guarded by a synchronized getter, whose createRequest
 * wraps a path in a new RouteRequest and returns it as a Router for more builder calls.
 */
package com.weibo.saturn.core.router;

/**
 * Router工厂，提供RouteRequest实例
 */

public class RouteFactory {

    private static RouteFactory instance;

    public static synchronized RouteFactory getInstance() {
        if (instance == null) {
            instance = new RouteFactory();
        }
        return instance;
    }

    /**
     * 从scheme构建请求
     */
    public Router createRequest(String path) {
        RouteRequest internalRoute = new RouteRequest();
        internalRoute.withPath(path);
        return internalRoute;
    }
}
