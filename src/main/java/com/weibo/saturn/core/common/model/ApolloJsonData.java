package com.weibo.saturn.core.common.model;

/**
 * Apollo数据模型基类
 */

public interface ApolloJsonData {
}
