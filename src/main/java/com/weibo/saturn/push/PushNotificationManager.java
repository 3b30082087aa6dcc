/*
 * Filters incoming push payloads and turns them into system notifications, and also cancels them
 * by id. handlePushData skips a payload when the user's push type is 2 or the local hour is
 * outside 8–21. Otherwise it parses the JSON into PushData and passes it to
 * PushNotificationBuilder, with this object as the NotificationSender. The shared instance comes
 * from getInstance. Its constructor looks up the system NotificationManager and, on Android O and
 * newer, registers channel "1" before anything is posted.
 */
package com.weibo.saturn.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.syrenor.saturn.settings.common.MineSettings;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.util.GsonUtils;
import com.weibo.saturn.push.data.PushData;
import com.weibo.saturn.push.notification.NotificationSender;

import java.util.Calendar;

public class PushNotificationManager implements NotificationSender {

    /**
     * Created on the first getInstance call and reused afterwards, including by PushActionReceiver
     * for cancellation.
     */
    private static PushNotificationManager instance;

    private NotificationManager notificationManager;

    @TargetApi(Build.VERSION_CODES.O)
    public PushNotificationManager() {
        notificationManager = (NotificationManager) ApolloApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older devices skip channel setup
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("1", "冬瓜视频", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel);
        }

    }

    public static PushNotificationManager getInstance() {
        if (instance == null) {
            instance = new PushNotificationManager();
        }
        return instance;
    }

   public void handlePushData(String pushStr){
       MineSettings config = ApolloApplication.getSysCore()
               .getAppService(MineSettings.class);
       Calendar cal = Calendar.getInstance();
        // A push type of 2 drops every payload; any other value goes on to the time check.
        if (config.getPushType() != 2) {
            // Only hours 8 through 21 pass; for example, 21:59 shows a notification while 22:00 or
            // 07:59 drop it silently.
            if (cal.get(Calendar.HOUR_OF_DAY) < 22
                    && cal.get(Calendar.HOUR_OF_DAY) >=8) {
                if (!TextUtils.isEmpty(pushStr)) {
                    PushData pushData = GsonUtils.fromJson(pushStr, PushData.class);
                    // Passing this as the sender routes the builder's send call into notify below.
                    PushNotificationBuilder builder = new PushNotificationBuilder(pushData, this);
                    builder.showPush();
                }
            }
        }

    }

    public void cancelNotification(int id) {
        notificationManager.cancel(id);
    }

    @Override
    public void send(Notification notification, int id) {
        // Posting with an id that is already shown replaces that notification.
        notificationManager.notify(id, notification);
    }
}
