/*
 * Single no-argument callback that only signals that some operation has finished.
 */
package com.weibo.saturn.framework.common.network.request;

/**
 * 回调监听
 */
public interface CompletionListener {
    void onComplete();
}
