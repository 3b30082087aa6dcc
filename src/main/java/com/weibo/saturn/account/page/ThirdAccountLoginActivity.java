/*
 * Runs a third-party login with QQ, WeChat or Weibo, chosen by the route extra
 * account_third_bind_type (0, 1 or 2), and then signs the user into the app's server. Each
 * provider reaches loginToServer in its own way: QQ through the ThirdLoginHelper listener, WeChat
 * through a WechatLoginData event followed by a userinfo request, and Weibo through the SDK's
 * WbAuthListener followed by a users/show request. loginToServer posts the provider's user data,
 * saves the user it gets back, then fetches account/info, saves the user again and finishes with
 * RESULT_OK. The helper listener and the event bus registration are made in onCreate and removed
 * in onDestroy. Cancel and failure paths show a toast and finish.
 */
package com.weibo.saturn.account.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.utils.Utility;
import com.sina.weibo.sdk.net.HttpManager;
import com.weibo.saturn.account.R;
import com.weibo.saturn.account.common.ThirdLoginException;
import com.weibo.saturn.account.common.ThirdLoginHelper;
import com.weibo.saturn.account.model.ThirdLoginData;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.account.model.WechatLoginData;
import com.weibo.saturn.account.interceptor.WechatTokenInterceptor;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.common.network.response.StringResponseHandler;
import com.weibo.saturn.framework.util.GsonUtils;

public class ThirdAccountLoginActivity extends BaseLayoutActivity implements WbAuthListener,
        ThirdLoginHelper.ThirdLoginListener {
    private com.sina.weibo.sdk.auth.sso.SsoHandler ssoHandler;

    /**
     * 0 is QQ, 1 is WeChat and 2 is Weibo; a missing extra gives 0. Any other value starts no
     * login. onActivityResult reads this value to decide where to forward results.
     */
    private int loginType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_account_login);
        loginType = getRouteExtras().getInt("account_third_bind_type", 0);
        if (loginType == 0) {
            loginWithQQ();
            setTitle("QQ登录");
        } else if (loginType == 1) {
            loginWithWechat();
            setTitle("微信登录");
        } else if (loginType == 2) {
            loginWithWeibo();
            setTitle("微博登录");
        }

        // The helper listener receives QQ results in onLoginSuccess and onLoginError, and the
        // event bus delivers WechatLoginData to wechatLoginSuccess.
        ThirdLoginHelper.getInstance().setListener(this);
        EventBus.getInstance().register(this);
    }

    private void loginWithQQ() {
        try {
            ThirdLoginHelper.getInstance().loginQQ(this);
        } catch (Exception e) {
        }
    }

    private void loginWithWechat() {
        try {
            ThirdLoginHelper.getInstance().loginWechat(this);
        } catch (Exception e) {
        }
    }

    private void loginWithWeibo() {
        try {
            // The handler is kept in a field because onActivityResult must pass the authorization
            // result back to this same instance.
            ssoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(ThirdAccountLoginActivity.this);
            ssoHandler.authorize(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
        //通过用户信息接口获取用户的昵称，头像等信息
        Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
        // When the token is empty, nothing further happens and the activity stays open.
        final String token = oauth2AccessToken.getToken();
        if (!TextUtils.isEmpty(token)) {
            RequestExecutor requestService = getAppService(RequestExecutor.class);
            RequestParams.Builder builder = new RequestParams.Builder(this);
            builder.setRequestType(IRequestParam.RequestType.GET);
            // This request goes to an absolute URL set further down instead of a server path, in
            // the same way as the WeChat userinfo request.
            builder.setGlobalUrl(false);
            builder.setNeedIntercept(false);
            builder.addQueryParam("access_token", oauth2AccessToken.getToken());
            builder.addQueryParam("uid", oauth2AccessToken.getUid());
            builder.addQueryParam("appKey", "YOUR_WEIBO_APP_KEY");
            // The timestamp is in seconds; for example, 1700000000123 ms becomes "1700000000". The
            // same string is sent as oauth_timestamp and used to compute oauth_sign, so the two
            // agree.
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            builder.addQueryParam("oauth_timestamp", time);
            // The signature comes from the Weibo SDK, built from the aid that Utility.getAid
            // returns for the app key and from the timestamp above.
            String oauthSign = HttpManager.getOauthSign(ApolloApplication.getContext(),
                    Utility.getAid(ApolloApplication.getContext(), "YOUR_WEIBO_APP_KEY"), null,
                    "YOUR_WEIBO_APP_KEY", time);

            builder.addQueryParam("oauth_sign", oauthSign);
            builder.setUrl("https://api.weibo.com/2/users/show.json");
            requestService.executeAsync(builder.build(), new StringResponseHandler() {
                @Override
                public void onStringResponse(String response) {
                    // The raw users/show JSON is passed unchanged as the "data" body of the server
                    // login.
                    loginToServer(response, "account/login/weibo");

                }

                @Override
                public void onError(Exception e) {
                    finish();
                    Toast.makeText(ThirdAccountLoginActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void cancel() {
        Toast.makeText(ThirdAccountLoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        Toast.makeText(this, "授权错误", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Subscribe
    public void wechatLoginSuccess(WechatLoginData loginData) {
        // A result with success set to false is treated as a user cancel.
        if (!loginData.success) {
            Toast.makeText(ThirdAccountLoginActivity.this, "已取消", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            RequestExecutor requestService = getAppService(RequestExecutor.class);
            RequestParams.Builder builder = new RequestParams.Builder(this);
            // The authorization code from the WeChat event goes in as a request option, and
            // WechatTokenInterceptor is attached to this request only.
            builder.addOption("code", loginData.code);
            builder.setGlobalUrl(false);
            builder.addInterceptor(new WechatTokenInterceptor());
            builder.setUrl("https://api.weixin.qq.com/sns/userinfo");
            requestService.executeAsync(builder.build(), new StringResponseHandler() {
                @Override
                public void onStringResponse(String response) {
                    loginToServer(response, "account/login/weixin");
                }

                @Override
                public void onError(Exception e) {
                    finish();
                    Toast.makeText(ThirdAccountLoginActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Posts the provider's user data unchanged as the body field "data" to the given account/login
     * path. On success the returned user is saved and account info is fetched; on a network
     * failure or an API error it shows a toast and finishes.
     */
    private void loginToServer(String data, String path) {
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.addBodyParam("data", data);
        builder.setUrl(path);
        requestService.executeAsync(builder.build(), new JsonResponseHandler<UserInfo>() {
            @Override
            public void onSuccess(UserInfo response) {
                Toast.makeText(ThirdAccountLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                // This first save matters because fetchAccountInfo reads the stored user back with
                // loadTopUser to recover the login token.
                AccountManager.saveLoginUser(ThirdAccountLoginActivity.this, response);
                fetchAccountInfo();//获取用户信息
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(ThirdAccountLoginActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onApiError(String message, String code) {
                Toast.makeText(ThirdAccountLoginActivity.this, "响应失败，请重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * 获取用户账号信息
     */
    private void fetchAccountInfo() {
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("account/info");
        builder.setRequestType(IRequestParam.RequestType.GET);
        requestService.executeAsync(builder.build(),
                new JsonResponseHandler<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo response) {
                        UserInfo userInfo = AccountManager.loadTopUser(ThirdAccountLoginActivity.this);
                        // When account/info returns no token, the token saved from the login
                        // response is copied in, so the second save keeps it.
                        if (response.token == null) {
                            response.token = userInfo.token;
                        }
                        AccountManager.saveLoginUser(ThirdAccountLoginActivity.this, response);
                        // The only place that sets RESULT_OK; every other path finishes without
                        // setting a result.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailureHandled() {
                        super.onFailureHandled();
                        Toast.makeText(ThirdAccountLoginActivity.this, "获取用户信息失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ results go to the helper and Weibo results go to the SSO handler. WeChat has no
        // branch here because its result arrives as an event.
        if (loginType == 0) {
            ThirdLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (loginType == 2) {
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    //用户授权成功 拿到用户信息。调用服务端的登录接口
    @Override
    public String onLoginSuccess(ThirdLoginHelper.ThirdType type, ThirdLoginData data) {
        // Only the QQ type starts a server login here; other types are ignored and null is
        // returned.
        if (type == ThirdLoginHelper.ThirdType.QQ) {
            loginToServer(GsonUtils.toJson(data), "account/login/qq");
        }
        return null;
    }

    @Override
    public String onLoginError(String msg) {
        // An empty message falls back to the default failure text.
        Toast.makeText(this, TextUtils.isEmpty(msg) ? "登录失败，请重试" : msg, Toast.LENGTH_SHORT).show();
        finish();
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the helper listener and unregistering from the event bus stops login callbacks
        // from reaching this destroyed activity.
        ThirdLoginHelper.getInstance().clearListener();
        EventBus.getInstance().unregister(this);
    }
}
