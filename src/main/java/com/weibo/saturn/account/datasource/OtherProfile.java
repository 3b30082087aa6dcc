/*
 * Plain data holder for one entry in OtherProfileResult's list, with three public fields.
 */
package com.weibo.saturn.account.datasource;

import com.weibo.saturn.feed.model.FeedItem;

public class OtherProfile {
    /**
     * 评论摘要
     */
    public String content;
    /**
     * 评论时间
     */
    public String ctime;
    /**
     * 视频信息
     */
    public FeedItem video;
}
