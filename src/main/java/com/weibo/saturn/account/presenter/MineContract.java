/*
 * Pairs the profile screen's view, which shows login state and user info, with its presenter,
 * which handles login actions, item navigation, account management and the download count.
 */
package com.weibo.saturn.account.presenter;

import android.content.Context;

import com.weibo.saturn.account.model.MineItemData;
import com.weibo.saturn.account.model.UserInfo;

public interface MineContract {

    interface MineView {
        void setLoggedIn(boolean isLoggedIn);

        void showUserInfo(UserInfo userInfo);
    }

    interface MinePresenter {
        void onAction(int actionId);

        void openItem(String dest, MineItemData data);

        Context getContext();

        void openAccountManager();

        Integer getDownloadCount();
    }
}
