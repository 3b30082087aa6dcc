package com.weibo.saturn.module;

import com.weibo.saturn.core.base.ApolloProvider;

// 可初始化的功能模块
public interface AppModule {
    void init(ApolloProvider context);
}
