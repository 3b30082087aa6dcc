/*
 * Callback through which a builder posts a notification under an id.
 */
package com.weibo.saturn.push.notification;

import android.app.Notification;

public interface NotificationSender {

    void send(Notification notification, int id);
}
