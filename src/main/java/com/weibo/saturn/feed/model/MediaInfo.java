/*
 * Holds the media details of one video: ids, title, counters kept as strings, playback urls,
 * duration, prefetch hints, per-quality size entries and cover pictures.
 */
package com.weibo.saturn.feed.model;

import java.io.Serializable;
import java.util.List;

public class MediaInfo implements Serializable {
    public String object_id;// 视频的vid
    public String title;//视频的title
    public String attitudes;//视频点赞信息
    public String comments;//视频的评论数目
    public String online_users_number;
    public String online_users;
    public String authorid;//对应主播的uid
    public String stream_url;//视频的播放地址

    public String orgUrl;
    public long duration;//视频的总时间
    public long time; //服务器返回的时间
    public long prefetch_size;//预加载大小
    public int prefetch_type;//预加载类型标识
    public String mp4_hd_url; //高清video url
    public String mp4_sd_url; //标清video url
    /**
     * Read by FeedItem.createMediaObject to find the file size for the chosen quality label; null
     * or empty skips that lookup.
     */
    public List<VideoSizeInfo> video_details;

    public String name;
    public VideoAvatar pic;
}
