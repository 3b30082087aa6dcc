/*
 * Before an intercepted request runs, synchronously fetches the current user's notification count
 * and the latest system messages, and attaches both results to that request's params. The two
 * fetches run in order on the calling thread. If the first fails, an InterceptExpection is thrown
 * before the second starts. If the second fails, the count has already been added.
 */
package com.weibo.saturn.account.common;

import com.weibo.saturn.account.datasource.MessageCountResult;
import com.weibo.saturn.account.datasource.SystemMessageResult;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;
import com.weibo.saturn.framework.common.network.request.RequestParams;

public class MessageCountInterceptor implements RequestInterceptor {
    @Override
    public boolean shouldIntercept(IRequestParam params) {
        // Asks to intercept every request it is given.
        return true;
    }

    @Override
    public boolean shouldHandle(IRequestParam params) {
        return false;
    }

    @Override
    public void intercept(IRequestParam params) throws InterceptExpection {
        RequestExecutor requestService = params.getCoreContext().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = null;
        builder = new RequestParams.Builder(params.getCoreContext());
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.setUrl("notification/count");
        // Needs a logged-in user, because the uid is the current user's passbook.
        builder.addQueryParam("uid", AccountManager.getCurrentUser().getPassbook());
        try {
            MessageCountResult msgCountResult = requestService.executeSync(builder.build(), MessageCountResult.class);
            params.addResult(msgCountResult);
        } catch (Exception e) {
            throw new InterceptExpection("系统消息数量失败");
        }

        builder = new RequestParams.Builder(params.getCoreContext());
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.setUrl("notification/sys");
        // Asks for at most 20 system messages.
        builder.addQueryParam("size", "20");
        try {
            SystemMessageResult systemMessageResult = requestService.executeSync(builder.build(), SystemMessageResult.class);
            params.addResult(systemMessageResult);
        } catch (Exception e) {
            throw new InterceptExpection("系统信息获取失败");
        }
    }
}
