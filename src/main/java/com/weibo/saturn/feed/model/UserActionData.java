/*
 * Per-user state of a video, held by FeedItem.action as two flags.
 */
package com.weibo.saturn.feed.model;

import java.io.Serializable;

public class UserActionData implements Serializable {
    public boolean is_collect; //登录用户是否对当前视频收藏过
    public boolean is_favour; //登录用户是否对当前视频点过赞
}
