/*
 * Pairs a feed item with a list of per-quality size entries.
 */
package com.weibo.saturn.feed.model;

import java.util.List;

public class VideoInfo {

    public List<VideoSizeInfo> video_details;
    public FeedItem feedItem;
}
