/*
 * Shows the splash layout full screen for 2200 ms, then opens the "main" route and finishes.
 * Meanwhile it restores the account. A stored logged-in user or a restored guest has its token
 * code set as the Authorization header for requests; otherwise a new guest identity is requested.
 * A separate Weibo guest user is created if none is stored.
 */
package com.weibo.saturn.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.core.base.BaseActivity;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.framework.common.network.config.RequestConfigManager;
import com.weibo.saturn.wbfunction.model.WeiboGuestUser;
import com.weibo.saturn.wbfunction.utils.GuestUserManager;

public class SplashActivity extends BaseActivity {
    /**
     * Any message this handler receives opens the main route and closes the splash, so only the
     * one delayed message is meant to be sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //跳转主页
            RouteFactory.getInstance().createRequest("main").launch(SplashActivity.this);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Queued before the account setup runs, so the 2200 ms count starts before that work.
        handler.sendEmptyMessageDelayed(0, 2200);
        initCurrentUser();
        checkGuestUser();
    }

    private void initCurrentUser() {
        if (AccountManager.hasLoginUser(this)) {
            //init user configs
            UserInfo loginUserInfo = AccountManager.loadTopUser(this);
            // A logged-in user whose token is missing leaves the Authorization header unset.
            if (loginUserInfo != null && loginUserInfo.token != null) {
                RequestConfigManager.getInstance().putHeader("Authorization", loginUserInfo.token.code);

            }
        } else if (AccountManager.restoreGuestUser(this)) {
            //init token
            UserInfo userInfo = AccountManager.getCurrentUser();
            if (userInfo != null && userInfo.token != null) {
                RequestConfigManager.getInstance().putHeader("Authorization", userInfo.token.code);
            }
        } else {
            //无缓存用户：获取游客身份
            AccountManager.initGuestUser(this, null);
        }
    }

    private void checkGuestUser() {
        WeiboGuestUser weiboGuestUser = GuestUserManager.getGuestUser(this);
        if (weiboGuestUser == null) {
            GuestUserManager.initGuestUser(this, null);
        }
    }
}
