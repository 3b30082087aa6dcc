/*
 * Module start-up hook that passes the provider to ShareLauncher.shareDefault when the module is
 * initialized.
 */
package com.weibo.saturn.share.init;

import com.weibo.saturn.module.AppModule;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.share.ShareLauncher;

/**
 * 分享初始化
 */

public class ShareInitializer implements AppModule {

    @Override
    public void init(ApolloProvider context) {
        ShareLauncher.shareDefault(context);
    }
}
