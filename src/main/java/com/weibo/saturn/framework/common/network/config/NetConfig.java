/*
 * Declares two abstract hooks, each receiving an Android Bundle: one for request settings, one for
 * response settings.
 */
package com.weibo.saturn.framework.common.network.config;

import android.os.Bundle;

/**
 * 定制网络配置请求
 * 如果需要默认覆盖默认请求参数，请继承自己并重写实现{@link #applyRequestBundle(Bundle)}
 */
public abstract class NetConfig {
    public abstract void applyRequestBundle(Bundle bundle);

    public abstract void applyResponseBundle(Bundle bundle);
}
