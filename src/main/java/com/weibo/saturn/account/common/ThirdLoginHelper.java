/*
 * Starts third-party sign-in through the WeChat or QQ SDKs and reports QQ results to one
 * ThirdLoginListener. The helper is a lazily created singleton and is itself the QQ login
 * callback, so the host activity must forward activity results through onActivityResult. In the QQ
 * flow, loginQQ creates fresh loginData; onComplete reads the openid, token and expiry, then a
 * second profile request fills the remaining fields and calls onLoginSuccess. loginWechat only
 * sends the authorization request, and nothing in this class receives its reply.
 */
package com.weibo.saturn.account.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.saturn.account.model.ThirdLoginData;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.base.BaseLayoutActivity;

import org.json.JSONObject;

public class ThirdLoginHelper implements IUiListener {

    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static ThirdLoginHelper instance;

    /**
     * QQ sign-in result built up across the two callbacks; loginQQ replaces it with a new object
     * each time.
     */
    private ThirdLoginData loginData;

    //回调监听
    private ThirdLoginListener listener;

    //登录类型
    private ThirdType thirdType = ThirdType.WECHAT;

    public enum ThirdType {
        WECHAT,
        QQ,
        WEIBO
    }

    /**
     * The String return values of these callbacks are not read anywhere in this class.
     */
    public interface ThirdLoginListener {
        //成功后的回调
        public String onLoginSuccess(ThirdType type, ThirdLoginData data);

        //失败的回调
        public String onLoginError(String error);
    }

    public static ThirdLoginHelper getInstance() {
        if (instance == null)
            instance = new ThirdLoginHelper();
        return instance;
    }

    /**
     * 微信登录
     */
    public void loginWechat(Context context) {
        // Creates the API object on the application context, registers the app id, and sends a
        // SendAuth request with scope "snsapi_userinfo" and fixed state and transaction strings.
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        req.transaction = "login";
        mWxApi.sendReq(req);
    }


    /**
     * Must be called from the host activity's onActivityResult so the SDK can deliver the QQ login
     * outcome to this helper's onComplete, onError or onCancel.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }


    /**
     * qq登录
     */
    public void loginQQ(BaseLayoutActivity activity) {
        loginData = new ThirdLoginData();
        thirdType = ThirdType.QQ;
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ApolloApplication.getContext());
        // Reuses the current access token with expiry "0" and clears the openid before checking
        // the session. Login with scope "all" starts only when the session is not valid; otherwise
        // the listener gets onLoginError("已取消").
        mTencent.setAccessToken(mTencent.getAccessToken(), "0");
        mTencent.setOpenId("");
        if (!mTencent.isSessionValid()) {
            mTencent.login(activity, "all", this);
        } else {
            if (listener != null) {
                listener.onLoginError("已取消");
            }
        }
    }


    @Override
    public void onComplete(Object response) {
        // A null or empty JSON response ends the flow without any listener call.
        if (null == response) {
            return;
        }
        JSONObject jsonResponse = (JSONObject) response;
        if (null != jsonResponse && jsonResponse.length() == 0) {
            return;
        }
        //授权登录成功
        String mOpenid = jsonResponse.optString("openid");
        String mToken = jsonResponse.optString("access_token");
        String mExpires = jsonResponse.optString("expires_in");
        loginData.openid = mOpenid;
        // The access token is stored in loginData's unionid field.
        loginData.unionid = mToken;
        // The profile request is made only when openid, token and expiry are all non-empty;
        // otherwise the method returns without notifying the listener.
        if (!(TextUtils.isEmpty(mOpenid)) && !(TextUtils.isEmpty(mToken)) && !(TextUtils.isEmpty(mExpires))) {
            Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ApolloApplication.getContext());
            mTencent.setOpenId(mOpenid);
            mTencent.setAccessToken(mToken, mExpires);
            QQToken qqToken = mTencent.getQQToken();
            UserInfo userInfo = new UserInfo(ApolloApplication.getContext(), qqToken);
            userInfo.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(final Object userInfoResponse) {
                    JSONObject jsonResponse = (JSONObject) userInfoResponse;
                    // loginData is filled only while a listener is set, and onLoginSuccess then
                    // receives it with the QQ type.
                    if (listener != null) {
                        loginData.nickname = jsonResponse.optString("nickname");
                        // sex is 1 when gender equals "男" and 0 otherwise; country is fixed to
                        // "CHINA" and the avatar comes from "figureurl_qq_2".
                        loginData.sex = TextUtils.equals("男", jsonResponse.optString("gender")) ? 1 : 0;
                        loginData.province = jsonResponse.optString("province");
                        loginData.city = jsonResponse.optString("city");
                        loginData.country = "CHINA";
                        loginData.headimgurl = jsonResponse.optString("figureurl_qq_2");
                        listener.onLoginSuccess(ThirdType.QQ, loginData);
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    if (listener != null) {
                        listener.onLoginError(uiError.errorMessage);
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onLoginError("已取消");
                    }
                }
            });
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (listener != null) {
            listener.onLoginError(uiError.errorMessage);
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onLoginError("已取消");
        }
    }

    /**
     * Only one listener is held at a time; a new one replaces the old, and clearListener drops it.
     */
    public void setListener(ThirdLoginListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }
}
