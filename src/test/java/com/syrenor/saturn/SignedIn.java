package com.syrenor.saturn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrenor.saturn.server.StandInServer;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.config.RequestConfigManager;
import com.weibo.saturn.framework.common.network.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

/** Screen tests: a user signed in on the stand-in server, and waiting for the app's answers. */
public final class SignedIn {
    private SignedIn() {
    }

    public static StandInServer start(String phone) {
        StandInServer server = StandInNetwork.start();
        RequestExecutor executor = BaseApplication.getSysCore().getAppService(RequestExecutor.class);
        RequestParams.Builder code = new RequestParams.Builder(BaseApplication.getSysCore());
        code.setUrl("account/mobile/authcode");
        code.addBodyParam("data", phone);
        executor.executeSync(code.build(), Object.class);
        RequestParams.Builder active = new RequestParams.Builder(BaseApplication.getSysCore());
        active.setUrl("account/mobile/authcode/active");
        active.addBodyParam("data", phone);
        active.addBodyParam("code", server.authCodeFor(phone));
        UserInfo user = executor.executeSync(active.build(), UserInfo.class);
        AccountManager.saveLoginUser(BaseApplication.getSysCore(), user);
        RequestConfigManager.getInstance().putHeader("Authorization", user.token.code);
        return server;
    }

    public static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts a user sees under a view. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
