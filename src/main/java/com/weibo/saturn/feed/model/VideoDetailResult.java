/*
 * Wraps the single feed item returned for one video's detail.
 */
package com.weibo.saturn.feed.model;

public class VideoDetailResult {

    public FeedItem data;

}
