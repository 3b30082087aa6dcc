/*
 * Event pairing a feed item with a removeNow flag, both set by its constructor.
 */
package com.weibo.saturn.feed;

import com.weibo.saturn.feed.model.FeedItem;

public class FeedRemoveEvent {
    public FeedItem feedItem;
    public boolean removeNow = false;

    public FeedRemoveEvent(FeedItem feedItem, boolean removeNow) {
        this.feedItem = feedItem;
        this.removeNow = removeNow;
    }
}
