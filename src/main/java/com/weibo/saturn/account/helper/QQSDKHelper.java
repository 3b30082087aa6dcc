/*
 * Wraps one process-wide Tencent SDK object that is used to share to QQ. The first getInstance
 * call creates it under the class lock. Later calls return that same helper and ignore the
 * Activity passed in. share passes a caller-built Bundle to shareToQQ and only logs whether the
 * share completed, failed or was cancelled. No outcome is returned to the caller.
 */
package com.weibo.saturn.account.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.saturn.core.util.Logger;

public class QQSDKHelper {
    public enum QQShareType {
        IMG,
        IMG_TEXT
    }

    private static QQSDKHelper instance;
    private final Tencent tencent;

    private QQSDKHelper(Context context) {
        // The SDK gets the application context, so the singleton does not keep the Activity from
        // the first getInstance call.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
    }

    public static synchronized QQSDKHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new QQSDKHelper(activity);
        }
        return instance;
    }

    public void share(Activity activity, Bundle params) {
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Logger.debug("QQSDKHelper", "share complete " + response);
            }

            @Override
            public void onError(UiError error) {
                Logger.debug("QQSDKHelper", "share error " + error.errorMessage);
            }

            @Override
            public void onCancel() {
                Logger.debug("QQSDKHelper", "share cancel");
            }
        });
    }
}
