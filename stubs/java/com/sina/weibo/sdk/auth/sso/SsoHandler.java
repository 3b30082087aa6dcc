/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler: authorize() opens the stand-in
 * WeiboSdkWebActivity (in place of the Weibo app), whose answer comes back through Activity.onActivityResult to
 * authorizeCallBack, as with the real SDK.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.web.WeiboSdkWebActivity;

public class SsoHandler {
    private static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        activity.startActivityForResult(new Intent(activity, WeiboSdkWebActivity.class), REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.cancel();
        } else if (data == null || data.getStringExtra("access_token") == null) {
            listener.onFailure(new WbConnectErrorMessage("21301", "auth failed"));
        } else {
            listener.onSuccess(new Oauth2AccessToken(data.getStringExtra("access_token"), data.getStringExtra("uid")));
        }
    }
}
