/*
 * Request interceptor that renews the current user's access token once it has expired, before the
 * request that triggered it proceeds. shouldIntercept compares the stored expiry with the current
 * time, reading the expiry either as epoch seconds or as a yyyy-MM-dd HH:mm:ss string. When a
 * refresh is due, it sets the static refreshing flag. intercept then posts the old token to
 * account/refresh_token synchronously, stores the new token and expiry, replaces the Authorization
 * header and saves the user. The flag is cleared when the refresh succeeds or fails.
 */
package com.weibo.saturn.common.interceptor;

import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.config.RequestConfigManager;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;
import com.weibo.saturn.framework.common.network.request.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TokenRefreshInterceptor implements RequestInterceptor {
    /**
     * Static, so it is shared by every instance. It is true from the moment an expiry is detected
     * until intercept clears it, and requests made in that window skip the whole check.
     */
    private static boolean refreshing = false;

    @Override
    public boolean shouldIntercept(IRequestParam param) {
        if (refreshing) {
            return false;
        } else {
            // The refresh request built in intercept is excluded so that it is not itself held
            // back for a refresh.
            if (param.getUrl().contains("account/refresh_token")) {
                return false;
            } else {
                UserInfo mUserInfo = AccountManager.getCurrentUser();
                // With no current user there is no token to check.
                if (mUserInfo == null) {
                    return false;
                } else {
                    boolean timeOut = false;
                    try {
                        String beTimeOut = mUserInfo.token.expire;
                        long time = 0;
                        try {
                            // The expiry is first tried as epoch seconds. For example, an expire
                            // of 1000 with the clock at 1001 seconds marks the token as expired.
                            time = Long.parseLong(beTimeOut);
                            Calendar calendar = Calendar.getInstance();
                            android.util.Log.v("jdoe", "time " + calendar.getTimeInMillis() / 1000 + "   " + time);
                            if (calendar.getTimeInMillis() / 1000 > time) {
                                timeOut = true;
                                refreshing = true;
                                android.util.Log.v("jdoe", "正在刷新1");
                            }
                        } catch (NumberFormatException e) {
                            // A non-numeric expiry falls back to a date string in the device's
                            // time zone. Both branches compare whole seconds.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = simpleDateFormat.parse(beTimeOut);
                            Calendar calendar = Calendar.getInstance();
                            if (calendar.getTimeInMillis() / 1000 > date.getTime() / 1000) {
                                timeOut = true;
                                android.util.Log.v("jdoe", "正在刷新2");
                                refreshing = true;
                            }
                        }


                    } catch (Exception e) {
                        // Any other failure, such as a null token or a null expiry that neither
                        // format can parse, is treated as needing a refresh, but refreshing is
                        // left false.
                        android.util.Log.v("jdoe", "比较异常 " + e.toString());
                        return true;
                    }

                    return timeOut;
                }

            }
        }


    }

    @Override
    public boolean shouldHandle(IRequestParam param) {
        return false;
    }

    @Override
    public void intercept(IRequestParam param) throws InterceptExpection {
        RequestExecutor mRequestExecutor = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
        builder.setUrl("account/refresh_token");
        // The token fields are updated in place on this user object before it is saved.
        UserInfo mUserInfo = AccountManager.getCurrentUser();
        builder.setRequestType(IRequestParam.RequestType.POST);
        builder.addBodyParam("uid", mUserInfo.getPassbook());
        // The refresh call authenticates with the old token code and the user's passbook id.
        builder.addBodyParam("token", mUserInfo.token.code);
        try {
            RefreshResponse result = mRequestExecutor.executeSync(builder.build(), RefreshResponse.class);
            // A response without a token counts as a failed refresh.
            if(result!=null&&result.token!=null){
                mUserInfo.token.code = result.token.code;
                mUserInfo.token.expire = result.token.expire;
                // Replacing the header makes requests after this one carry the new token.
                RequestConfigManager.getInstance().putHeader("Authorization", mUserInfo.token.code);
                // The user is saved through the guest or the login path, matching the kind of
                // user.
                if (mUserInfo.user.isGuest()) {
                    AccountManager.saveGuestUser(ApolloApplication.getSysCore(), mUserInfo);
                } else {
                    AccountManager.saveLoginUser(ApolloApplication.getSysCore(), mUserInfo);
                }
            }else {

                refreshing = false;
                throw new InterceptExpection("刷新帐号失败");
            }

        } catch (Exception e) {
            refreshing = false;
            throw new InterceptExpection("刷新帐号失败");
        }

        // Reached only after a successful refresh, so the next expiry check can run again.
        refreshing = false;

    }

    public static class TokenPair {
        public String code;
        public String expire;
    }

    public static class RefreshResponse {
        public TokenPair token;
    }
}
