/*
 * One quality variant of a video file; FeedItem.createMediaObject matches label against a url type
 * name to take its size.
 */
package com.weibo.saturn.feed.model;

import java.io.Serializable;

public class VideoSizeInfo implements Serializable {
    public int id  = 0;
    public String videoInfoId; //videoInfoId 视频的id
    public String label; //清晰度标示符
    public long bitrate; //码率
    public long size; //视频文件大小
    public String channel;
}
