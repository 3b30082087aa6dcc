package com.weibo.saturn.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.syrenor.saturn.StandInNetwork;
import com.syrenor.saturn.server.StandInServer;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.wbfunction.utils.GuestUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher: a first start gets the guest sessions, and after 2.2 s the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartGetsGuestSessionsThenOpensMain() throws Exception {
        StandInServer server = StandInNetwork.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 200 && (AccountManager.getCurrentUser() == null || GuestUserManager.getGuestUser(splash) == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(AccountManager.getCurrentUser().token);
        assertNotNull(GuestUserManager.getGuestUser(splash).gsid);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("account/init_guest")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.weibo.saturn.page.MainContainerActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
