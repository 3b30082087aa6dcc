/*
 * Loads the first page of the timeline for a fixed mid and oid before another request, and passes
 * the list on to it. It intercepts every request it is attached to. It makes a synchronous GET to
 * video/timeline and adds the parsed FeedList to the original request's results.
 */
package com.weibo.saturn.feed.comment;

import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.feed.model.FeedList;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

public class TimelineInterceptor implements RequestInterceptor {
    /**
     * These are set once by the constructor and sent unchanged on every interception.
     */
    private String mid;
    private String oid;

    public TimelineInterceptor(String mid, String oid) {
        this.mid = mid;
        this.oid = oid;
    }

    @Override
    public boolean shouldIntercept(IRequestParam requestParams) {
        // This is always true, so every request this interceptor is attached to triggers the
        // timeline fetch.
        return true;
    }

    @Override
    public boolean shouldHandle(IRequestParam requestParams) {
        return false;
    }

    @Override
    public void intercept(IRequestParam requestParams) throws InterceptExpection {
        // The request is built from the application's core context, not the one in requestParams
        // as ProfileUserInfoIntercept does.
        RequestExecutor requestExecutor = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
        builder.setUrl("video/timeline");
        UserInfo userInfo = AccountManager.getCurrentUser();
        // Without a current user, the fixed uid "10000" is sent; otherwise the account's passbook
        // value is used.
        if (userInfo == null) {
            builder.addQueryParam("uid", "10000");
        } else {
            builder.addQueryParam("uid", userInfo.getPassbook());
        }
        builder.setRequestType(IRequestParam.RequestType.GET);
        //添加公共参数
        builder.addInterceptor(new DefaultRequestParams());
        builder.addQueryParam("mid", mid);
        builder.addQueryParam("oid", oid);
        // Only page 1, with a count of 10, is ever requested.
        builder.addQueryParam("page", "1");
        builder.addQueryParam("count", "10");
        // Any failure in the call or the parse becomes an InterceptExpection with a fixed message.
        try {
            FeedList feedList = requestExecutor.executeSync(builder.build(), FeedList.class);
            //设置给后续请求
            requestParams.addResult(feedList);
        } catch (Exception e) {
            throw new InterceptExpection("获取推荐失败");
        }
    }
}
