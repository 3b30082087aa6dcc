/*
 * Adds guest identity to requests whose URL starts with the api.weibo.cn statuses path, over
 * either http or https. intercept first takes the cached guest user. If there is none, or its gsid
 * is empty, it fetches a guest user. If there is still no gsid, it fails the request with
 * InterceptExpection. Otherwise addGuestParams writes the fixed c and from values, the gsid, the
 * uid and an s value into the request's parameter bundle.
 */
package com.weibo.saturn.common.interceptor;

import android.os.Bundle;
import android.text.TextUtils;

import com.sina.deviceidjnisdk.DeviceId;
import com.sina.weibo.wcfc.sobusiness.UtilitySo;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;
import com.weibo.saturn.wbfunction.model.WeiboGuestUser;
import com.weibo.saturn.wbfunction.utils.GuestUserManager;

/**
 * 为 statuses 接口补充游客身份参数及签名
 */
public class GuestSignInterceptor implements RequestInterceptor {

    @Override
    public boolean shouldHandle(IRequestParam param) {
        return  false;
    }

    @Override
    public void intercept(IRequestParam param) throws InterceptExpection {
        WeiboGuestUser mGuestUser = GuestUserManager.loadCachedGuestUser(param.getCoreContext());
        if (mGuestUser == null || TextUtils.isEmpty(mGuestUser.gsid)) {
            mGuestUser = GuestUserManager.fetchGuestUser(param.getCoreContext());
        }
        // This second check catches a fetch that also returns null or a user without a gsid, so
        // addGuestParams only ever receives a user with a gsid.
        if (mGuestUser == null || TextUtils.isEmpty(mGuestUser.gsid)) {
            throw new InterceptExpection("请求失败，请重试");
        }
        addGuestParams(param, mGuestUser);
    }

    @Override
    public boolean shouldIntercept(IRequestParam param) {
        return param.getUrl().startsWith("https://api.weibo.cn/2/!/statuses")||param.getUrl().startsWith("http://api.weibo.cn/2/!/statuses")?true:false;
    }

    /**
     * 补充游客参数
     */
    private void addGuestParams(IRequestParam param, WeiboGuestUser user) {
        Bundle bundle;
        // GET requests carry their fields in the query string and other request types in the body,
        // so the target bundle is chosen by request type.
        if (param.getRequestType() == IRequestParam.RequestType.GET) {
            bundle = param.getQueryParams();
        } else {
            bundle = param.getBodyParams();
        }
        bundle.putString("c", "android");
        DeviceId.getDeviceId(param.getCoreContext().getApolloCore().appContext);
        bundle.putString("from", "1078195010");
        bundle.putString("gsid", user.gsid);
        bundle.putString("uid", user.uid);
        // s is computed by UtilitySo from the app context and the guest's uid.
        bundle.putString("s", UtilitySo.a().calculateS(param.getCoreContext().getApolloCore().appContext, user.uid));
    }
}
