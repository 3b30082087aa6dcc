/*
 * Declares the actions a video list screen calls: refresh, load more, item id, select all and
 * delete.
 */
package com.weibo.saturn.account.presenter;

public interface VideoListContract {
    interface VideoListPresenter {
        void onRefresh();

        void onLoadMore();

        int getItemId();

        void toggleSelectAll();

        void deleteSelected();
    }
}
