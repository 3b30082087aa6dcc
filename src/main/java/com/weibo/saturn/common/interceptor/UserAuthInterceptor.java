/*
 * Request interceptor that makes sure a user account and its Authorization header exist before a
 * request goes out. shouldIntercept installs the current user's token as the header if none is set
 * yet. When there is no user, or the user has no token, it asks for interception, and intercept
 * then fetches a guest account from account/init_guest synchronously and saves it. The
 * account/init_guest request itself is never intercepted, so the guest fetch does not set off
 * another one.
 */
package com.weibo.saturn.common.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.config.RequestConfigManager;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;
import com.weibo.saturn.framework.common.network.request.RequestParams;

/*登录帐号拦截器 保证每次发起网络请求时，本地已存在帐号信息 且 帐号可用
 */
public class UserAuthInterceptor implements RequestInterceptor {

    @Override
    public boolean shouldIntercept(IRequestParam param) {
        // The header is copied from the stored token only while none is set, so later requests
        // skip this block.
        if (AccountManager.getCurrentUser() != null && !RequestConfigManager.getInstance().hasAuthorization() && !param.getUrl().equals("account/init_guest")) {
            UserInfo mUserInfo = AccountManager.getCurrentUser();
            // A user without a token code is handled like no user, and intercept fetches a guest
            // in its place.
            if (mUserInfo.token == null || TextUtils.isEmpty(mUserInfo.token.code)) {
                return true;
            }
            RequestConfigManager.getInstance().putHeader("Authorization", mUserInfo.token.code);
        }
        // At this point either the user exists with the header now set, or this is the init_guest
        // call; only a missing user leads to interception.
        if (AccountManager.getCurrentUser() != null || param.getUrl().equals("account/init_guest")) {
            Log.v("jdoe", "不进行用户拦截" + param.getUrl());
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean shouldHandle(IRequestParam param) {
        return false;
    }

    @Override
    public void intercept(IRequestParam param) throws InterceptExpection {
        RequestExecutor mRequestExecutor = param.getCoreContext().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(param.getCoreContext());
        builder.setUrl("account/init_guest");
        builder.setRequestType(IRequestParam.RequestType.GET);
        try {
            UserInfo mUserInfo = mRequestExecutor.executeSync(builder.build(), UserInfo.class);
            AccountManager.saveGuestUser(param.getCoreContext(), mUserInfo);
        } catch (Exception e) {
            throw new InterceptExpection("登录账户失效");
        }

    }
}
