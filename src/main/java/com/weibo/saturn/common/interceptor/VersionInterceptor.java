/*
 * Adds version_code and version_name query parameters to every request. The app's version is read
 * once and cached in static fields shared by all instances.
 */
package com.weibo.saturn.common.interceptor;

import android.os.Bundle;

import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;

public class VersionInterceptor implements RequestInterceptor {

    /**
     * -1 marks the cache as empty, and intercept fills both fields together on first use.
     */
    public static int versionCode = -1;

    public static String versionName = null;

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
        if (versionCode == -1) {
            versionCode = AppUtils.getVersionCode();
            versionName = AppUtils.getVersionName();
        }
        // Both values always go into the query bundle, whatever the request type.
        Bundle queryParams = param.getQueryParams();

        queryParams.putString("version_code", buildVersionCode(versionCode));

        queryParams.putString("version_name", versionName);

    }

    /**
     * versionCode  10072 -> 501007295010
     */
    private String buildVersionCode(int versionCode) {
        // Plain string concatenation, so the number of digits in the code sets the result's
        // length; for example, a code of 5 gives 50595010.
        return "50"+versionCode+"95010";
    }
}
