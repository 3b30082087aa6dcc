/*
 * Represents one video in a feed list, holding its ids, reporting tags, media info, author and the
 * user's actions, plus list-state flags for delete mode and loading. createMediaObject turns it
 * into a MediaDataObject for playback, copying urls and tags, and picks a file size from
 * video_details whose label matches the url type MediaUrlUtils chooses.
 */
package com.weibo.saturn.feed.model;

import android.text.TextUtils;

import com.weibo.saturn.video.model.MediaDataObject;
import com.weibo.saturn.video.url.MediaUrlUtils;

import java.io.Serializable;

public class FeedItem implements Serializable {

    public int page;
    public int index;//视频在列表中的位置
    public String vid;//视频id

    public String expo_id;//上报标记

    public String play_time;
    public boolean deleteCheck = false;//如果是删除模式是否是选中状态


    public MediaInfo media_info;//封面、播放地址、标题等信息
    public VideoAuthor user;//作者信息
    public UserActionData action; //用户对视频的操作信息（是否收藏、点赞）

    public String channel;
    public String recom_code;
    public boolean isRecommend;
    public String mid;

    public String collect_time; //收藏时间
    public int dataType = 0;
    public int loadState = 0;
    public String dateFrom = "other";

    /**
     * Requires media_info to be non-null, since its fields are read with no check.
     */
    public MediaDataObject createMediaObject() {
        MediaDataObject mediaObject = new MediaDataObject();
        mediaObject.mp4HdUrl = media_info.mp4_hd_url;
        mediaObject.objectId = vid;
        mediaObject.streamUrl = media_info.stream_url;
        // String concatenation turns the long into text, so a duration of 125 becomes "125".
        mediaObject.duration = media_info.duration + "";
        mediaObject.mp4SdUrl = media_info.mp4_sd_url;
        mediaObject.mid = mid;
        mediaObject.recom_code = recom_code;
        mediaObject.expo_id = expo_id;

        // An empty or null SD url falls back to the stream url, so whenever stream_url is
        // non-empty the object gets a non-empty SD url.
        if (TextUtils.isEmpty(mediaObject.mp4SdUrl)) {
            mediaObject.mp4SdUrl = media_info.stream_url;
        }
        mediaObject.name = media_info.title;

        mediaObject.index = index;
        mediaObject.dateFrom = dateFrom;
        mediaObject.channel = channel;
        mediaObject.page = page;
        mediaObject.isRecommend = isRecommend;
        if (null != media_info.video_details && media_info.video_details.size() > 0) {
            // Called after all url fields are set, so the SD fallback above is already in the
            // object it receives; a result other than 0, 1 or 2 leaves the label empty.
            int defaultUrlType = MediaUrlUtils.getUrlType(mediaObject);
            String defaultUrlLabel = "";
            switch (defaultUrlType) {
                case 0:
                    defaultUrlLabel = "mp4_hd_url";
                    break;
                case 1:
                    defaultUrlLabel = "mp4_sd_url";
                    break;
                case 2:
                    defaultUrlLabel = "hevc_mp4_hd";
                    break;
            }
            // The first entry whose label matches wins; a null label never matches, and with no
            // match size is left untouched.
            for (VideoSizeInfo videoSizeInfo : media_info.video_details) {
                if (defaultUrlLabel.equals(videoSizeInfo.label)) {
                    mediaObject.size = videoSizeInfo.size;
                    break;
                }
            }
        }
        return mediaObject;
    }

    public boolean refreshPic = true;
    public boolean deleteModel = false;

}
