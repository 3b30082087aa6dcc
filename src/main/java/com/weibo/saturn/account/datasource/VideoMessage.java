/*
 * One notification entry about a video, holding a nickname and avatar, comment and content text,
 * numeric status and type, and a FeedItem.
 */
package com.weibo.saturn.account.datasource;

import com.weibo.saturn.feed.model.FeedItem;

public class VideoMessage {
    public String  id;
    public String  nickname;
    public String  avatar;
    public String  vid;
    public String  ctime;
    public String  comment;
    public String  ncontent;
    public int     nstatus;
    public int     ntype;
    public String replay;
    public FeedItem video;
}
