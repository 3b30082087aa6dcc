/*
 * Feed list presenter whose page loading and deletion both do nothing.
 */
package com.weibo.saturn.account.presenter.feed;

public class EmptyFeedPresenter extends FeedListPresenter {

    @Override
    public void loadPage(int offset) {

    }

    @Override
    public void deleteFeeds(String vids) {

    }
}
