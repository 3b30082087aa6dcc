/*
 * Event object carrying one feed item, set at construction.
 */
package com.weibo.saturn.feed;

import com.weibo.saturn.feed.model.FeedItem;

public class FeedItemEvent {
    public FeedItem feedItem;

    public FeedItemEvent(FeedItem feedItem) {
        this.feedItem = feedItem;
    }
}
