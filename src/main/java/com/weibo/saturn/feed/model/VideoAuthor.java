/*
 * Describes a video's author with profile text, avatar url and follower counts, plus client-side
 * fields for data type, follow state and a loading flag.
 */
package com.weibo.saturn.feed.model;

import java.io.Serializable;

public class VideoAuthor implements Serializable {
    public String id; //uid
    public String name; //用户昵称
    public String description; // 签名
    public String avatar_large;//用户的头像
    public String followers_desc;
    public long follower_count; //粉丝数量
    public long following_count; //关注数量


    public int dataType = 0;
    public int follow = 0;//是否关注
    public boolean loading = false;//是否在加载更多
}
