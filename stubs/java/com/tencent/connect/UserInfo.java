/*
 * Stand-in for the Tencent QQ SDK's com.tencent.connect.UserInfo. getUserInfo answers as QQ's get_user_info would for
 * the signed-in openid (nickname, gender, province, city, avatar urls), on the main thread like the SDK.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!token.isSessionValid()) {
                    listener.onError(new UiError(100030, "access token invalid", null));
                    return;
                }
                try {
                    String openid = token.getOpenId();
                    String avatar = "http://media.example/avatar/qq" + openid + ".png";
                    JSONObject user = new JSONObject();
                    user.put("ret", 0);
                    user.put("nickname", "QQ用户" + openid.substring(0, 6));
                    user.put("gender", "男");
                    user.put("province", "北京");
                    user.put("city", "海淀");
                    user.put("figureurl_qq_2", avatar);
                    listener.onComplete(user);
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }
}
