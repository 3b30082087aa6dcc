/*
 * Lets a request through only when a current, non-guest user exists; otherwise it throws
 * InterceptExpection with a configurable message. The default message says guest mode cannot
 * comment and asks the user to log in. shouldIntercept accepts every request. When the request is
 * allowed, the user's passbook value is added as uid.
 */
package com.weibo.saturn.common.interceptor;

import android.os.Bundle;

import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;

public class LoginRequiredInterceptor implements RequestInterceptor {

    /**
     * Message carried by every InterceptExpection this instance throws.
     */
    private String errorMessage;

    public LoginRequiredInterceptor() {
        this("游客模式不可评论，请登录");
    }

    public LoginRequiredInterceptor(String message) {
        this.errorMessage = message;
    }

    @Override
    public boolean shouldIntercept(IRequestParam param) {
        return true;
    }

    @Override
    public boolean shouldHandle(IRequestParam param) {
        return false;
    }

    @Override
    public void intercept(IRequestParam param) throws InterceptExpection {

        // The checks reject, in order: no current user, a record without its inner user, and a
        // guest user. Any one of these stops the request before any parameter is written.
        UserInfo userInfo = AccountManager.getCurrentUser();
        if (userInfo == null) {
            throw new InterceptExpection(errorMessage);
        }
        if (userInfo == null || userInfo.user == null) {
            throw new InterceptExpection(errorMessage);
        }
        if (userInfo.user.isGuest()) {
            throw new InterceptExpection(errorMessage);
        }
        // GET requests take the parameter in the query bundle, and all other request types take it
        // in the body bundle.
        Bundle bundle;
        if (param.getRequestType() == IRequestParam.RequestType.GET) {
            bundle = param.getQueryParams();
        } else {
            bundle = param.getBodyParams();
        }

        // The uid sent is the passbook value from UserInfo, not a field of the inner user.
        bundle.putString("uid", userInfo.getPassbook());
    }
}
