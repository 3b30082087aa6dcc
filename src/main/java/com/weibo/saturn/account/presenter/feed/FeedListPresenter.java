/*
 * Abstract presenter that loads pages of feeds and deletes feeds, reporting each outcome to at
 * most one listener set through setListener.
 */
package com.weibo.saturn.account.presenter.feed;

import com.weibo.saturn.feed.model.FeedList;

public abstract class FeedListPresenter {

    protected FeedListener listener;

    public void setListener(FeedListener listener) {
        this.listener = listener;
    }

    public abstract void loadPage(int offset);

    public abstract void deleteFeeds(String vids);

    public interface FeedListener {

        void onFeedsLoaded(FeedList feedList);

        void onLoadFailed();

        void onDeleteSucceeded();

        void onDeleteFailed();

    }
}
