package com.weibo.saturn.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.syrenor.saturn.StandInNetwork;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** A Getui payload reaches ApolloPushIntentService; its notification shows between 08:00 and 22:00 and a tap opens the page its url routes to. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Delivers the payload with the local clock set to the given hour; answers the notifications posted. */
    private List<Notification> pushAt(int localHour, String url, String imageUrl) throws InterruptedException {
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        TimeZone.setDefault(new SimpleTimeZone((localHour - utcHour + 24) % 24 * 3600000, "push-test"));
        String payload = "{\"url\":\"" + url + "\",\"imageUrl\":\"" + imageUrl + "\",\"title\":\"新视频\",\"content\":\"快来看看\"}";
        Intent intent = new Intent().putExtra("payload", payload.getBytes());
        Robolectric.buildService(ApolloPushIntentService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 300 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void tappingAPushOpensItsPage() throws Exception {
        List<Notification> posted = pushAt(10, "apollo://profile?uid=100001", "");
        assertEquals(1, posted.size());
        assertEquals("新视频", shadowOf(posted.get(0)).getContentTitle());

        posted.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.weibo.saturn.feed.ProfileActivity", opened.getComponent().getClassName());
        assertEquals("100001", opened.getStringExtra("uid"));
        assertTrue("the tapped notification is cleared", shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void aPushWhoseImageFailsToLoadShowsAsText() throws Exception {
        StandInNetwork.start();
        List<Notification> posted = pushAt(10, "apollo://notification", "http://media.example/push/cover");
        assertEquals(1, posted.size());
        assertEquals("快来看看", shadowOf(posted.get(0)).getContentText());
    }

    @Test
    public void nothingIsPostedAtNight() throws Exception {
        assertTrue(pushAt(23, "apollo://notification", "").isEmpty());
    }
}
