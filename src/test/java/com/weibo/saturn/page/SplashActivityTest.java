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
import com.weibo.saturn.account.datasource.AccountDataBase;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.wbfunction.utils.GuestUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/** The launcher: a first start gets the guest sessions, and after 2.2 s the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartGetsGuestSessionsThenOpensMain() throws Exception {
        StandInServer server = StandInNetwork.start();
        for (Field f : new Field[]{AccountManager.class.getDeclaredField("loginUser"), AccountManager.class.getDeclaredField("guestUser"),
                GuestUserManager.class.getDeclaredField("guestUser")}) { // nobody in memory: a first start
            f.setAccessible(true);
            f.set(null, null);
        }
        BaseApplication.getSysCore().getAppService(DatabaseManager.class).createDatabase(AccountDataBase.class, "user").getAccountDao().deleteAll();
        long inits = server.requests().stream().filter(r -> r.path.equals("account/init_guest")).count();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 200 && (AccountManager.getCurrentUser() == null || GuestUserManager.getGuestUser(splash) == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(AccountManager.getCurrentUser().token);
        assertNotNull(GuestUserManager.getGuestUser(splash).gsid);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.weibo.saturn.page.MainContainerActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(inits + 1, server.requests().stream().filter(r -> r.path.equals("account/init_guest")).count());
    }
}
