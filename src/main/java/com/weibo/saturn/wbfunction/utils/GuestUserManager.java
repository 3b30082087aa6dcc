package com.weibo.saturn.wbfunction.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.core.util.Logger;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.wbfunction.model.WeiboGuestUser;

/**
 * 微博游客身份：向 guest/login 申请 {gsid, uid}，缓存在内存和本地
 */
public class GuestUserManager {
    private static final String TAG = "GuestUserManager";
    private static final String GUEST_LOGIN_URL = "https://api.weibo.cn/2/guest/login";
    private static final String PREFS_NAME = "weibo_guest_user";

    private static WeiboGuestUser guestUser;

    public interface Callback {
        void onGuestUserLoaded(WeiboGuestUser user);
    }

    /**
     * 已有的游客身份（内存或本地缓存），没有则为 null，不发请求
     */
    public static WeiboGuestUser getGuestUser(ApolloProvider context) {
        return guestUser != null ? guestUser : loadCachedGuestUser(context);
    }

    public static synchronized WeiboGuestUser loadCachedGuestUser(ApolloProvider context) {
        if (guestUser == null) {
            SharedPreferences sp = getPreferences(context);
            String gsid = sp.getString("gsid", null);
            if (!TextUtils.isEmpty(gsid)) {
                WeiboGuestUser user = new WeiboGuestUser();
                user.gsid = gsid;
                user.uid = sp.getString("uid", null);
                guestUser = user;
            }
        }
        return guestUser;
    }

    /**
     * 同步申请游客身份并缓存，失败返回 null；在子线程调用
     */
    public static WeiboGuestUser fetchGuestUser(ApolloProvider context) {
        RequestExecutor executor = context.getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(context);
        builder.setUrl(GUEST_LOGIN_URL);
        builder.setGlobalUrl(false);
        builder.setNeedIntercept(false);
        try {
            String body = executor.executeRaw(builder.build()).body().string();
            WeiboGuestUser user = new Gson().fromJson(body, WeiboGuestUser.class);
            if (user != null && !TextUtils.isEmpty(user.gsid)) {
                synchronized (GuestUserManager.class) {
                    getPreferences(context).edit().putString("gsid", user.gsid).putString("uid", user.uid).commit();
                    guestUser = user;
                }
                return user;
            }
        } catch (Exception e) {
            Logger.warn(TAG, "guest login failed: " + e);
        }
        return null;
    }

    /**
     * 在后台申请游客身份，结果在主线程交给 callback（可为 null）
     */
    public static void initGuestUser(final ApolloProvider context, final Callback callback) {
        ThreadPoolManager.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                final WeiboGuestUser user = fetchGuestUser(context);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGuestUserLoaded(user);
                        }
                    });
                }
            }
        });
    }

    private static SharedPreferences getPreferences(ApolloProvider context) {
        return context.getApolloCore().appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
