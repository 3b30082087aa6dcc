/*
 * Exchanges an OAuth authorization code for a WeChat access token before a request goes out. It
 * sends a synchronous request to WeChat's token endpoint with the app id, secret, grant type and
 * the caller's options. It then copies access_token and openid from the JSON reply into the
 * original request's query parameters. shouldHandle returns false and shouldIntercept returns
 * true; the framework uses these to decide when intercept runs.
 */
package com.weibo.saturn.account.interceptor;

import android.os.Bundle;

import com.weibo.saturn.account.model.WechatToken;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.util.GsonUtils;

import okhttp3.Response;

public class WechatTokenInterceptor implements RequestInterceptor {
    @Override
    public boolean shouldHandle(IRequestParam param) {
        return false;
    }

    @Override
    public void intercept(IRequestParam param) throws InterceptExpection {
        // The executor comes from the same core context as the intercepted request.
        RequestExecutor requestService = param.getCoreContext().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(param.getCoreContext());
        builder.setUrl("https://api.weixin.qq.com/sns/oauth2/access_token");
        builder.setGlobalUrl(false);
        builder.addQueryParam("appid", "YOUR_WECHAT_APP_ID");
        builder.addQueryParam("grant_type","authorization_code");
        builder.addQueryParam("secret", "YOUR_WECHAT_APP_SECRET");
        // The caller's options are added after the fixed fields. With grant_type
        // authorization_code, the options are expected to carry the code.
        builder.addQueryParams(param.getOptions());

        try {
            // executeRaw blocks until the response arrives, so intercept must not run on the main
            // thread.
            Response response = requestService.executeRaw(builder.build());
            // A non-successful HTTP status leaves the query parameters untouched and throws
            // nothing.
            if (response.isSuccessful()) {
                // The body can be read only once, and string() consumes it.
                String resultStr = response.body().string();
                WechatToken wechatToken = GsonUtils.fromJson(resultStr, WechatToken.class);
                Bundle params = param.getQueryParams();
                // Writing into the intercepted request's own query Bundle is how the token reaches
                // the request that follows.
                params.putString("access_token", wechatToken.access_token);
                params.putString("openid", wechatToken.openid);
            }
        } catch (Exception e) {
            // Any failure, including a network error, a JSON error or a null body, becomes the
            // same user-facing InterceptExpection, and the original cause is not attached.
            throw new InterceptExpection("网络错误，请稍后重试");
        }
    }

    @Override
    public boolean shouldIntercept(IRequestParam param) {
        return true;
    }
}
