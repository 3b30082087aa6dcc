/*
 * Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent. login() opens the stand-in AuthActivity (in place of the
 * QQ app) and shareToQQ() hands the share's params to the QQ app; either answer comes back through
 * Activity.onActivityResult to onActivityResultData, as with the real SDK.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static IUiListener shareListener;

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public String getAccessToken() {
        return qqToken.getAccessToken();
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra("client_id", qqToken.getAppId());
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /** Share to QQ: the QQ app gets the params the app put in the Bundle; its answer reaches the listener later. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shareListener = listener;
        activity.startActivityForResult(new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).putExtras(params), REQUEST_QQ_SHARE);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode == REQUEST_QQ_SHARE && shareListener != null) {
            listener = shareListener;
            shareListener = null;
        } else if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra("key_response")));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "服务器返回数据格式有误!", e.getMessage()));
        }
        return true;
    }
}
