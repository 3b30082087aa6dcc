/*
 * Backs the profile screen: it reads login state from AccountManager into the view and launches
 * the login, third-party bind, account-manager and item screens through the router. When those
 * screens return, it updates the view. loadLoginState() registers with the event bus and
 * onDestroy() unregisters, so the two must be paired; while registered, avatar updates redraw the
 * user info. Request codes 5001, 5003 and 5004 link each launch to its branch in
 * onActivityResult(), which the host fragment has to call.
 */
package com.weibo.saturn.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.model.AvatarUpdateResult;
import com.weibo.saturn.account.model.MineItemData;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.core.base.BaseActivity;
import com.weibo.saturn.core.base.BaseFragment;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.download.DownLoadDao;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.relation.model.FollowCountChange;

import java.util.ArrayList;
import java.util.HashMap;

public class MinePresenterImpl implements MineContract.MinePresenter {
    private MineContract.MineView view;
    private BaseFragment fragment;

    public MinePresenterImpl(MineContract.MineView view, BaseFragment mineFragment) {
        this.view = view;
        this.fragment = mineFragment;
    }


    public void loadLoginState() {
        EventBus.getInstance().register(this);
        // The fragment's activity is cast to BaseActivity, so the host activity must be one.
        if (AccountManager.hasLoginUser((BaseActivity) fragment.getActivity())) {
            view.setLoggedIn(true);
            view.showUserInfo(AccountManager.loadTopUser((BaseActivity) fragment.getActivity()));
        } else {
            view.setLoggedIn(false);
        }
    }

    @Override
    public void onAction(int actionId) {
        Bundle bundle = new Bundle();
        // Action 0 opens login, and actions 1, 2 and 3 open the third-party screen with bind types
        // 1, 0 and 2; other ids do nothing.
        switch (actionId) {
            case 0:
                HashMap<String, String> params = new HashMap<>();
                params.put("from", "mine");
                // Login entry is tracked with from=mine before the screen is launched.
                EventTracker.trackEvent("enter_login", params);
                bundle.putString("flag", "0");
                // Request code 5001 sends the result to the login branch of onActivityResult().
                RouteFactory.getInstance().createRequest("login_activity").withRequestCode(5001).withExtras(bundle).launch(fragment);
                break;


            case 1:
                bundle.putInt("account_third_bind_type", 1);
                RouteFactory.getInstance().createRequest("thirdLogin").withRequestCode(5003).withExtras(bundle).launch(fragment);
                break;

            case 2:
                bundle.putInt("account_third_bind_type", 0);
                RouteFactory.getInstance().createRequest("thirdLogin").withRequestCode(5003).withExtras(bundle).launch(fragment);
                break;

            case 3:
                bundle.putInt("account_third_bind_type", 2);
                RouteFactory.getInstance().createRequest("thirdLogin").withRequestCode(5003).withExtras(bundle).launch(fragment);
                break;
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than OK are ignored, including for the follow-count event.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5001:
                // A successful login or bind means a user now exists, so the user info is shown
                // without checking again.
                case 5003:
                    view.setLoggedIn(true);
                    view.showUserInfo(AccountManager.loadTopUser((BaseActivity) fragment.getActivity()));
                    break;
                case 5004:
                    // Login state is read again after the account manager returns, since it may
                    // have changed there.
                    if (AccountManager.hasLoginUser((BaseActivity) fragment.getActivity())) {
                        view.setLoggedIn(true);
                        view.showUserInfo(AccountManager.loadTopUser((BaseActivity) fragment.getActivity()));
                    } else {
                        view.setLoggedIn(false);
                    }
                    break;
                default:
                    break;
            }
            // Every OK result, including unknown request codes, posts FollowCountChange for
            // subscribers.
            EventBus.getInstance().post(new FollowCountChange());
        }

    }


    public void refreshUserInfo() {
        // Does nothing when no view is attached.
        if (view != null) {
            view.showUserInfo(AccountManager.loadTopUser((BaseActivity) fragment.getActivity()));
        }
    }

    @Override
    public void openItem(String dest, MineItemData data) {
        // A null destination or null data is ignored.
        if (data == null || dest == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        // A guest opening downloads is sent to login with flag 1 under request code 5001, so a
        // successful login refreshes this screen through onActivityResult().
        if ("download".equals(dest) && AccountManager.getCurrentUser().user.isGuest()) {
            bundle.putString("flag", "1");
            RouteFactory.getInstance().createRequest("login_activity").withRequestCode(5001).withExtras(bundle).launch(fragment);
        } else {
            // Other destinations open directly with the item data and no request code.
            RouteFactory.getInstance().createRequest(dest).withExtras(bundle).launch(fragment);
        }
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public void openAccountManager() {
        RouteFactory.getInstance().createRequest("accountManager").withRequestCode(5004).launch(fragment);
    }

    @Subscribe
    public void avatarUpdate(AvatarUpdateResult result) {
        view.showUserInfo(AccountManager.loadTopUser((BaseActivity) fragment.getActivity()));
    }

    public void onDestroy() {
        EventBus.getInstance().unregister(this);
    }

    @Override
    public Integer getDownloadCount() {
        UserInfo userInfo = AccountManager.getCurrentUser();
        if (userInfo == null) {
            return 0;
        }
        String space = userInfo.user.uid;
        DownLoadDao downLoadManager = ApolloApplication.getSysCore().getAppService(DownLoadDao.class);
        ArrayList<ApolloDownLoadInfo> downLoadInfos = downLoadManager.findBySpace(space);
        return downLoadInfos == null ? 0 : downLoadInfos.size();
    }

}
