/*
 * Decides which account screen to open and acts on whatever comes back from it. When
 * getCurrentUser returns null or a guest, onCreate opens login_activity with request code 5001;
 * any other user is sent to accountManager with 5004. Both screens are launched for a result. When
 * any result arrives, an empty AvatarUpdateResult is posted on the EventBus. The dialog is then
 * dismissed if one is set; otherwise the activity finishes.
 */
package com.weibo.saturn.account.page;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.model.AvatarUpdateResult;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.framework.base.BaseLayoutActivity;

public class AccountLoginDispatchActivity extends BaseLayoutActivity {
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = new Bundle();
        // Only the login route gets this flag extra; the accountManager request carries no extras.
        params.putString("flag", "1");
        UserInfo topUser = AccountManager.getCurrentUser();
        if (topUser == null || topUser.user.isGuest()) {
            RouteFactory.getInstance().createRequest("login_activity")
                .withRequestCode(5001)
                .withExtras(params)
                .launch(this);
        } else {
            RouteFactory.getInstance().createRequest("accountManager").withRequestCode(5004)
                    .launch(this);
        }
    }

    @Override
    protected TOOLBAR_MODE getToolbarMode() {
        return TOOLBAR_MODE.FULL_SCREEN;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Posted for every request code and result code, cancellation included, and it carries no
        // data.
        EventBus.getInstance().post(new AvatarUpdateResult());
        if (dialog != null) {
            dialog.dismiss();
        } else {
            finish();
        }
    }

}
