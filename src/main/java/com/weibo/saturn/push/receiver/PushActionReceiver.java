/*
 * Handles the broadcast fired when a push notification is tapped. It reads a route string and the
 * notification id from the intent extras. If the route is present, it cancels that notification
 * through the shared PushNotificationManager and then launches the route.
 */
package com.weibo.saturn.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.push.PushNotificationManager;

public class PushActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String actionData = intent.getStringExtra("actionData");
        // A missing noticeId defaults to 0, so the cancel call then targets id 0.
        int id = intent.getIntExtra("noticeId", 0);
        Log.v("zxs", "响应通知 "+actionData);
        if (!TextUtils.isEmpty(actionData)) {
            // 点击通知后，清除通知
            PushNotificationManager.getInstance().cancelNotification(id);
            // RouteFactory turns the route string into a request, launched with the receiver's
            // context.
            RouteFactory.getInstance().createRequest(actionData).launch(context);
        }
    }
}
