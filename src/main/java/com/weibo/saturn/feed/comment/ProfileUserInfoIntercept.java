/*
 * Fetches a user's profile before another request runs and passes it on as a result of that
 * request. The interceptor acts only when the request's options bundle holds a non-empty "uid". It
 * then makes a synchronous GET to account/userinfo with that value as "id" and adds the parsed
 * user_info to the original request.
 */
package com.weibo.saturn.feed.comment;

import android.os.Bundle;
import android.text.TextUtils;

import com.weibo.saturn.core.common.model.ApolloJsonData;
import com.weibo.saturn.feed.model.VideoAuthor;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

public class ProfileUserInfoIntercept implements RequestInterceptor {
    @Override
    public boolean shouldIntercept(IRequestParam requestParams) {
        Bundle bundleData = requestParams.getOptions();
        // With null options, or a missing or empty uid, the request goes ahead without this
        // lookup.
        return bundleData != null && !TextUtils.isEmpty(bundleData.getString("uid"));
    }

    @Override
    public boolean shouldHandle(IRequestParam requestParams) {
        return false;
    }

    @Override
    public void intercept(IRequestParam requestParams) throws InterceptExpection {
        RequestExecutor requestExecutor = requestParams.getCoreContext().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(requestParams.getCoreContext());
        builder.setRequestType(IRequestParam.RequestType.GET);
        Bundle bundleData = requestParams.getOptions();
        if (bundleData != null) {
            builder.addQueryParam("id", bundleData.getString("uid"));
        }
        builder.setUrl("account/userinfo");

        //添加公共参数
        builder.addInterceptor(new DefaultRequestParams());

        // Every exception from the call or from reading user_info, including one caused by a null
        // parsed result, becomes an InterceptExpection with a fixed message. Callers therefore see
        // only one failure type.
        try {
            VideoAuthorResult totalData = requestExecutor.executeSync(builder.build(), VideoAuthorResult.class);
            //设置给后续请求
            requestParams.addResult(totalData.user_info);
        } catch (Exception e) {
            throw new InterceptExpection("获取用户信息失败");
        }
    }

    /**
     * JSON shape of the profile response. Only the user_info object is read from it.
     */
    public static class VideoAuthorResult implements ApolloJsonData {
        public VideoAuthor user_info;
    }
}
