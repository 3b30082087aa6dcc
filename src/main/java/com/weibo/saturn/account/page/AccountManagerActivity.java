/*
 * Shows and edits the current account's avatar, nickname and description, and offers logout. On
 * creation it first renders the locally stored user from AccountManager.loadTopUser. It then
 * fetches account/info asynchronously, stores the reply and renders again. Taps on the nickname or
 * description rows open an editor with request code 5002. The avatar row first asks for camera
 * permission and then hands picking, cropping and upload to AvatarUploader, and the matching
 * activity results are forwarded back to it. Avatar changes also arrive as AvatarUpdateResult
 * events on the EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.weibo.saturn.account.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.common.AvatarUploader;
import com.weibo.saturn.account.model.AvatarUpdateResult;
import com.weibo.saturn.account.model.User;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.common.crop.ImageCropper;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.permission.PermissionItem;
import com.weibo.saturn.framework.util.CircleTransform;
import com.weibo.saturn.framework.util.DialogUtils;

public class AccountManagerActivity extends BaseLayoutActivity implements View.OnClickListener {
    /**
     * Kept as a field so the dialog's own button callback can dismiss it; cleared in onDestroy.
     */
    private android.support.v7.app.AlertDialog logoutDialog;
    private LinearLayout              avatarLayout;
    private LinearLayout              usernameLayout;
    private LinearLayout              describeLayout;
    private ImageView                 avatarImage;
    private TextView                  usernameText;
    private TextView                  describeText;
    private View                      logoutButton;

    /**
     * Created when camera permission is granted, or on demand when a pick or crop result arrives
     * and none exists yet.
     */
    private AvatarUploader             avatarHelper;
    /**
     * Set once an editor returns RESULT_OK; onBackPressed then reports RESULT_OK to the caller.
     */
    private boolean                  infoChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        setTitle("账户设置");
        // Views must be bound before showUserInfo writes into them. The local render happens
        // before the network refresh, so the screen is filled from stored data straight away.
        initViews();
        showUserInfo();
        loadAccountInfo();
        // Registration is what lets avatarUpdate receive events; it is balanced by the unregister
        // in onDestroy.
        EventBus.getInstance().register(this);
    }

    private void loadAccountInfo() {
        final RequestExecutor service = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("account/info");
        builder.setRequestType(IRequestParam.RequestType.GET);
        service.executeAsync(builder.build(), new JsonResponseHandler<UserInfo>() {
            @Override
            public void onSuccess(UserInfo response) {
                // If the reply has a null token, it takes the token of the locally stored user
                // before being saved, so the refreshed record keeps its credential.
                UserInfo userInfo = AccountManager.loadTopUser(AccountManagerActivity.this);
                if (response.token == null) {
                    response.token = userInfo.token;
                }

                AccountManager.saveLoginUser(AccountManagerActivity.this, response);
                // Re-reads through loadTopUser instead of using response directly, so the display
                // shows what AccountManager holds after the save.
                showUserInfo();
            }

            // Failures and API errors are ignored, and the screen keeps whatever the stored user
            // already showed.
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onApiError(String message, String code) {
            }

        });
    }

    private void initViews() {
        avatarLayout = (LinearLayout) findViewById(R.id.avatar_layout);
        usernameLayout = (LinearLayout) findViewById(R.id.username_layout);
        describeLayout = (LinearLayout) findViewById(R.id.describe_layout);
        avatarLayout.setOnClickListener(this);
        usernameLayout.setOnClickListener(this);
        describeLayout.setOnClickListener(this);
        avatarImage = (ImageView) findViewById(R.id.avatar_image);
        usernameText = (TextView) findViewById(R.id.username_text);
        describeText = (TextView) findViewById(R.id.describe_text);
        logoutButton = findViewById(R.id.logout_btn);
        logoutButton.setOnClickListener(this);
    }

    /**
     * Called by the Otto bus on an AvatarUpdateResult. It ignores the payload and reloads the
     * avatar URL from AccountManager.getCurrentUser(), skipping the reload when there is no user
     * or the URL is empty.
     */
    @Subscribe
    public void avatarUpdate(AvatarUpdateResult result) {
        if (AccountManager.getCurrentUser() != null && AccountManager.getCurrentUser().user != null && !TextUtils.isEmpty
            (AccountManager.getCurrentUser().user.avatar)) {
            Glide.with(this).load(AccountManager.getCurrentUser().user.avatar).placeholder(R.mipmap.ic_profile_avatar)
                .transform(new CircleTransform(this)).into(avatarImage);
        }
    }


    /**
     * Camera is requested only when the avatar row is tapped (requestLatePermissions in onClick),
     * not at startup.
     */
    @Override
    protected PermissionItem[] getLatePermissions() {
        return new PermissionItem[] {
            new PermissionItem(android.Manifest.permission.CAMERA, "使用相机拍照")
        };
    }


    /**
     * Each grant replaces avatarHelper with a fresh AvatarUploader before opening its pick dialog.
     */
    @Override
    protected void onLatePermissionsGranted() {
        super.onLatePermissionsGranted();
        avatarHelper = new AvatarUploader();
        avatarHelper.showPickDialog(this, null);
    }


    /**
     * Each field is set only when non-empty, so an empty nickname or description leaves the
     * previous text in place; nothing changes when no user is stored.
     */
    private void showUserInfo() {
        UserInfo topUser = AccountManager.loadTopUser(this);
        if (topUser != null && topUser.user != null) {
            User user = topUser.user;
            if (!TextUtils.isEmpty(user.avatar)) {
                Glide.with(this).load(user.avatar).placeholder(R.mipmap.ic_profile_avatar).transform(new CircleTransform(this))
                    .into(avatarImage);
            }
            if (!TextUtils.isEmpty(user.nickname)) {
                usernameText.setText(user.nickname);
            }
            if (!TextUtils.isEmpty(user.description)) {
                describeText.setText(user.description);
            }
        }
    }

    @Override
    public void onClick(View v) {
        User user;
        UserInfo topUser = AccountManager.loadTopUser(this);
        // With no stored user every row, the logout button included, does nothing.
        if (topUser == null || topUser.user == null) {
            return;
        }
        user = topUser.user;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.avatar_layout:
                // The pick dialog opens later, from onLatePermissionsGranted.
                requestLatePermissions();
                break;
            case R.id.username_layout:
                // Nickname and description share one editor, told apart by account_edit_type (0
                // for nickname, 1 for description). Both use request code 5002, which
                // onActivityResult checks.
                bundle.putString("activity_title", "昵称");
                bundle.putString("account_info_content", user.nickname);
                bundle.putString("account_info_hint", "输入昵称");
                bundle.putInt("account_edit_type", 0);
                RouteFactory.getInstance().createRequest("editAccountInfo").withRequestCode(5002)
                    .withExtras(bundle).launch(this);
                break;
            case R.id.describe_layout:
                bundle.putString("activity_title", "个人简介");
                bundle.putString("account_info_content", user.description);
                bundle.putString("account_info_hint", "介绍一下自己吧");
                bundle.putInt("account_edit_type", 1);
                RouteFactory.getInstance().createRequest("editAccountInfo").withRequestCode(5002)
                    .withExtras(bundle).launch(this);
                break;
            case R.id.logout_btn:
                // Assigned before show(), so the callback, which can only fire once the dialog is
                // shown, always finds the field set.
                logoutDialog =
                    DialogUtils.showAlertDialog(this, "注意", "确定要退出登录吗？", new String[] {"确定退出", "再考虑一下"}, new
                        DialogUtils.ClickCallback() {
                        @Override
                        public void onClick(int action, Object object) {
                            switch (action) {
                                // Action 0 logs out; any other action only closes the dialog.
                                case 0:
                                    logout();
                                    break;
                                default:
                                    break;
                            }
                            logoutDialog.dismiss();
                        }
                    }, null);
                logoutDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5002 is the editor launched from onClick, and 5001 is handled the same way even though
        // nothing here launches it. Both re-render from stored data and flag infoChanged.
        if (requestCode == 5002 && resultCode == Activity.RESULT_OK) {
            showUserInfo();
            infoChanged = true;
        } else if (requestCode == 5001 && resultCode == Activity.RESULT_OK) {
            showUserInfo();
            infoChanged = true;
        } else if (requestCode == 100 || requestCode == 101 || requestCode == ImageCropper.REQUEST_CROP) {
            // avatarHelper is still null if the result arrives before onLatePermissionsGranted ran
            // on this instance, so one is created to receive it.
            if (avatarHelper == null) {
                avatarHelper = new AvatarUploader();
            }
            avatarHelper.handleActivityResult(requestCode, resultCode, data, this);
        }
    }


    private void logout() {
        // logout runs first; whatever getCurrentUser returns afterwards is saved as the guest
        // user, and the log lines only record whether that value was null.
        AccountManager.logout(AccountManagerActivity.this);
        AccountManager.saveGuestUser(AccountManagerActivity.this, AccountManager.getCurrentUser());
        if (AccountManager.getCurrentUser() == null) {
            Log.e("logout", "我是空的");
        } else {
            Log.e("logout", "我是有值的");
        }
        // RESULT_OK tells the caller the account changed before this screen closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Only a successful edit marks the result; an unchanged screen leaves the default result.
        if (infoChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        // Drops the dialog reference so nothing holds it after the activity is gone.
        logoutDialog = null;
    }
}
