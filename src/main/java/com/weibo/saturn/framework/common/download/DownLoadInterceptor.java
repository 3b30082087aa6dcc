package com.weibo.saturn.framework.common.download;

import com.weibo.saturn.framework.common.network.request.RequestInterceptor;

/**
 * 下载拦截器，继承这个接口即为下载拦截器
 */

public interface DownLoadInterceptor extends RequestInterceptor {
}
