package com.weibo.saturn.core.base;

/**
 * Marker interface for app services
 */
public interface ApolloService {
}
