package com.weibo.saturn.account;

import android.app.Activity;
import android.content.Intent;

import com.syrenor.saturn.SignedIn;
import com.syrenor.saturn.StandInNetwork;
import com.syrenor.saturn.server.StandInServer;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.page.ThirdAccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QQ and Weibo sign-in: the provider's grant reaches the app's server login, and the user is signed in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    private void signIn(int type, String serverPath) throws Exception {
        StandInServer server = StandInNetwork.start();
        Activity login = Robolectric.buildActivity(ThirdAccountLoginActivity.class,
                new Intent().putExtra("account_third_bind_type", type)).setup().get();
        ShadowActivity.IntentForResult grant = shadowOf(login).getNextStartedActivityForResult();
        Activity provider = Robolectric.buildActivity(Class.forName(grant.intent.getComponent().getClassName())
                .asSubclass(Activity.class), grant.intent).setup().get();
        shadowOf(login).receiveResult(grant.intent, shadowOf(provider).getResultCode(), shadowOf(provider).getResultIntent());
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            SignedIn.idle(5);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals(serverPath)));
        assertEquals(1, AccountManager.getCurrentUser().user.user_type);
    }

    @Test
    public void qqSignIn() throws Exception {
        signIn(0, "account/login/qq");
    }

    @Test
    public void weiboSignIn() throws Exception {
        signIn(2, "account/login/weibo");
    }
}
