/*
 * Holds one page of feed items together with offset, since_id and max_id cursors and two total
 * counts; it implements ApolloJsonData and is Serializable.
 */
package com.weibo.saturn.feed.model;

import com.weibo.saturn.core.common.model.ApolloJsonData;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedList implements ApolloJsonData, Serializable {
    public int offset;
    public long since_id;
    public long max_id;
    public int total;
    public int total_count;

    public ArrayList<FeedItem> video_list;
}
