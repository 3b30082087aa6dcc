package com.weibo.saturn.wbfunction.request;

import android.os.Build;
import android.os.Bundle;

import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;

import java.util.Locale;

/**
 * 请求公共参数：客户端平台、语言、UA
 */
public class DefaultRequestParams implements RequestInterceptor {

    @Override
    public boolean shouldIntercept(IRequestParam param) {
        return true;
    }

    @Override
    public boolean shouldHandle(IRequestParam param) {
        return false;
    }

    @Override
    public void intercept(IRequestParam param) {
        Bundle queryParams = param.getQueryParams();
        queryParams.putString("c", "android");
        queryParams.putString("lang", Locale.getDefault().toString());
        queryParams.putString("ua", Build.MANUFACTURER + "-" + Build.MODEL + "__saturn__" + AppUtils.getVersionName()
                + "__android__android" + Build.VERSION.RELEASE);
    }
}
