/*
 * Callback for handing over a loaded recommended FeedItem with its list position.
 */
package com.weibo.saturn.feed.listener;

import com.weibo.saturn.feed.model.FeedItem;

public interface FeedItemListener {

    public void onRecommendLoaded(FeedItem item, int position);

}
