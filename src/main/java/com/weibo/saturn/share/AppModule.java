package com.weibo.saturn.share;

import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.core.base.ApolloService;
import com.weibo.saturn.share.init.ShareInitializer;

// 分享服务：推荐给好友（分享应用）
public class AppModule implements ApolloService {
    public void shareApp(ApolloProvider context) {
        new ShareInitializer().init(context);
    }
}
