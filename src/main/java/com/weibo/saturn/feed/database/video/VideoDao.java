/*
 * Abstract store for feed videos and their size infos, kept as two record sets tied by channel and
 * video id. Subclasses supply the raw insert, query and delete calls, and the concrete methods
 * chain them: saving writes a video then its sizes, loading rejoins sizes onto videos.
 */
package com.weibo.saturn.feed.database.video;

import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.model.VideoSizeInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoDao {

    public abstract void insertVideo(FeedItem feedItem);

    public abstract void insertSizeInfos(List<VideoSizeInfo> sizeInfos);

    public abstract List<FeedItem> queryVideos(String channel);

    public abstract List<VideoSizeInfo> querySizeInfos(String channel);

    public abstract void deleteVideos(String channel);

    public abstract void deleteSizeInfos(String channel);

    // Loads the channel's videos and attaches each one's size infos by vid.
    public List<FeedItem> queryVideosWithSizes(String channel) {
        List<FeedItem> feedItems = queryVideos(channel);
        // Sizes are only queried when videos exist; a null or empty result is returned unchanged.
        if (feedItems != null && feedItems.size() > 0) {
            List<VideoSizeInfo> sizeInfoList = querySizeInfos(channel);
            if (sizeInfoList != null && sizeInfoList.size() > 0) {
                for (FeedItem feedItem : feedItems) {
                    // Built per video, so each one's details are replaced, and a video with no
                    // matching size gets an empty list.
                    ArrayList<VideoSizeInfo> temp = new ArrayList<>();
                    for (VideoSizeInfo videoSizeInfo : sizeInfoList) {
                        if (feedItem.vid.equals(videoSizeInfo.videoInfoId)) {
                            temp.add(videoSizeInfo);
                        }
                    }
                    feedItem.media_info.video_details = temp;
                }
            }
        }
        return feedItems;
    }

    public void deleteChannel(String channel) {
        deleteSizeInfos(channel);
        deleteVideos(channel);
    }

    public void saveVideoWithSizes(FeedItem feedItem) {
        insertVideo(feedItem);
        List<VideoSizeInfo> temp = feedItem.media_info.video_details;
        if (temp != null && temp.size() > 0) {
            for (VideoSizeInfo videoSizeInfo : temp) {
                // Stamps each size with the video's channel and vid, which the channel query and
                // the vid match later rely on.
                videoSizeInfo.channel = feedItem.channel;
                videoSizeInfo.videoInfoId = feedItem.vid;
            }
            insertSizeInfos(feedItem.media_info.video_details);
        }
    }
}
