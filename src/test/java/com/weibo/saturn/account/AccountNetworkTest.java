package com.weibo.saturn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syrenor.saturn.StandInNetwork;
import com.syrenor.saturn.server.StandInServer;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.common.MessageCountInterceptor;
import com.weibo.saturn.account.datasource.MessageCountResult;
import com.weibo.saturn.account.datasource.SystemMessageResult;
import com.weibo.saturn.account.datasource.VideoMessageResult;
import com.weibo.saturn.account.interceptor.WechatTokenInterceptor;
import com.weibo.saturn.account.datasource.AccountDataBase;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.common.interceptor.TokenRefreshInterceptor;
import com.weibo.saturn.common.interceptor.UserAuthInterceptor;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.config.RequestConfigManager;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.common.network.response.ResponseHandler;
import com.weibo.saturn.framework.common.network.response.StringResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Guest sign-in, token refresh and the account interceptors, with the global interceptors registered as the Application registers them. */
@RunWith(RobolectricTestRunner.class)
public class AccountNetworkTest {
    private StandInServer server;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInNetwork.start();
        reset(RequestConfigManager.class, "instance");
        reset(AccountManager.class, "loginUser");
        reset(AccountManager.class, "guestUser");
        BaseApplication.getSysCore().getAppService(DatabaseManager.class).createDatabase(AccountDataBase.class, "user").getAccountDao().deleteAll();
        RequestConfigManager.getInstance().addRequestInterceptor(new UserAuthInterceptor());
        RequestConfigManager.getInstance().addRequestInterceptor(new TokenRefreshInterceptor());
    }

    private static void reset(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** GET account/info through the app's executor; returns the request the server received. */
    private StandInServer.Req accountInfo() throws InterruptedException {
        RequestParams.Builder builder = new RequestParams.Builder(BaseApplication.getSysCore());
        builder.setUrl("account/info");
        builder.setRequestType(IRequestParam.RequestType.GET);
        run(builder, new JsonResponseHandler<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                seen.add(info.user.nickname);
            }

            @Override
            public void onFailureHandled() {
                seen.add("failed");
            }
        });
        List<StandInServer.Req> reqs = server.requests();
        return reqs.get(reqs.size() - 1);
    }

    private void run(RequestParams.Builder builder, ResponseHandler<?> handler) throws InterruptedException {
        final int before = seen.size();
        BaseApplication.getSysCore().getAppService(RequestExecutor.class).executeAsync(builder.build(), handler);
        for (int i = 0; i < 500 && seen.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int count(String path) {
        int n = 0;
        for (StandInServer.Req r : server.requests()) {
            if (r.path.equals(path)) n++;
        }
        return n;
    }

    @Test
    public void firstRequestSignsInAGuestWhoseTokenGoesOnLaterRequests() throws Exception {
        int inits = count("account/init_guest");
        StandInServer.Req first = accountInfo();
        StandInServer.Req second = accountInfo();

        UserInfo guest = AccountManager.getCurrentUser();
        assertEquals(inits + 1, count("account/init_guest"));
        assertEquals(guest.user.nickname + " " + guest.user.nickname, seen.get(0) + " " + seen.get(1));
        assertEquals(0, guest.user.user_type);
        assertEquals(guest.token.code, first.authorization);
        assertEquals(guest.token.code, second.authorization);
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceBeforeTheRequest() throws Exception {
        accountInfo();
        UserInfo guest = AccountManager.getCurrentUser();
        String old = guest.token.code;
        guest.token.expire = "2000-01-01 00:00:00";
        int refreshes = count("account/refresh_token");

        StandInServer.Req req = accountInfo();
        accountInfo();

        assertEquals(refreshes + 1, count("account/refresh_token"));
        assertEquals(old, server.requests().get(server.requests().size() - 3).params.get("token"));
        assertEquals(AccountManager.getCurrentUser().token.code, req.authorization);
        assertEquals("[" + guest.user.nickname + ", " + guest.user.nickname + ", " + guest.user.nickname + "]", seen.toString());
    }

    @Test
    public void theGuestSetUpAtStartIsTheCurrentUserAndIsRestoredNextTime() throws Exception {
        final List<UserInfo> loaded = new ArrayList<>();
        AccountManager.initGuestUser(BaseApplication.getSysCore(), new AccountManager.UserInfoCallback() {
            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                loaded.add(userInfo);
            }
        });
        for (int i = 0; i < 500 && loaded.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(AccountManager.getCurrentUser());
        String uid = AccountManager.getCurrentUser().user.uid;

        reset(AccountManager.class, "guestUser");
        reset(RequestConfigManager.class, "instance");
        assertEquals(true, AccountManager.restoreGuestUser(BaseApplication.getSysCore()));
        assertEquals(uid + " " + loaded.get(0).token.code, AccountManager.getCurrentUser().user.uid + " "
                + RequestConfigManager.getInstance().getGlobalHeaders().getString("Authorization"));
    }

    @Test
    public void firstNotificationPageAlsoBringsTheCountsAndSystemNotices() throws Exception {
        accountInfo();
        RequestParams.Builder builder = new RequestParams.Builder(BaseApplication.getSysCore());
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.setUrl("notification/user");
        builder.addQueryParam("uid", AccountManager.getCurrentUser().getPassbook());
        builder.addInterceptor(new MessageCountInterceptor());
        run(builder, new JsonResponseHandler<VideoMessageResult>() {
            @Override
            public void onSuccessWithResults(VideoMessageResult response, ArrayList<Object> results) {
                MessageCountResult counts = (MessageCountResult) results.get(0);
                SystemMessageResult sys = (SystemMessageResult) results.get(1);
                seen.add(response.notifications.size() + " " + counts.count + " " + counts.syscount + " " + sys.notifications.size());
            }
        });

        String[] got = seen.get(1).split(" ");
        assertEquals("0 0", got[0] + " " + got[1]);
        assertEquals(got[2], got[3]);
    }

    @Test
    public void wechatCodeIsExchangedForATokenThatFetchesTheUser() throws Exception {
        RequestParams.Builder builder = new RequestParams.Builder(BaseApplication.getSysCore());
        builder.addOption("code", "wx-code-1");
        builder.setGlobalUrl(false);
        builder.addInterceptor(new WechatTokenInterceptor());
        builder.setUrl("https://api.weixin.qq.com/sns/userinfo");
        run(builder, new StringResponseHandler() {
            @Override
            public void onStringResponse(String data) {
                seen.add(data);
            }

            @Override
            public void onError(Exception e) {
                seen.add("failed " + e);
            }
        });

        assertEquals("wx-code-1", server.requests().get(server.requests().size() - 2).params.get("code"));
        assertEquals(true, seen.get(0).contains("\"nickname\":\"微信用户"));
    }
}
