/*
 * Holds one process-wide WeChat IWXAPI object. The first getInstance call creates it from the
 * application context and registers the app id straight away, so the API is ready to use once it
 * is returned. Later calls ignore their Activity and reuse the same object, which callers reach
 * through getApi.
 */
package com.weibo.saturn.account.helper;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXSDKHelper {
    public enum WXShareType {
        NORMAL,
        IMAGE
    }

    private static WXSDKHelper instance;
    private final IWXAPI api;

    private WXSDKHelper(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static synchronized WXSDKHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new WXSDKHelper(activity);
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }
}
