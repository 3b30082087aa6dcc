/*
 * Static helpers that pick one URL from a MediaInfo, trying its sizes or qualities in a fixed
 * order and returning an empty string when none is set.
 */
package com.weibo.saturn.common;

import android.text.TextUtils;

import com.weibo.saturn.feed.model.MediaInfo;

public class MediaUtils {
    /**
     * Tries the small, then middle, then big picture and returns the first non-empty URL. A null
     * mediaInfo, a null pic, or all URLs empty gives "".
     */
    public static String getImageUrl(MediaInfo mediaInfo) {
        if (mediaInfo != null && mediaInfo.pic != null) {
            if (mediaInfo.pic.pic_small != null && !TextUtils.isEmpty(mediaInfo.pic.pic_small.url)) {
                return mediaInfo.pic.pic_small.url;
            }
            if (mediaInfo.pic.pic_middle != null && !TextUtils.isEmpty(mediaInfo.pic.pic_middle.url)) {
                return mediaInfo.pic.pic_middle.url;
            }
            if (mediaInfo.pic.pic_big != null && !TextUtils.isEmpty(mediaInfo.pic.pic_big.url)) {
                return mediaInfo.pic.pic_big.url;
            }
        }
        return "";
    }

    /**
     * Prefers the HD mp4 URL, then the SD mp4 URL, then the stream URL. mediaInfo must be non-null
     * here, since it is read without a check.
     */
    public static String getVideoUrl(MediaInfo mediaInfo) {
        if (!TextUtils.isEmpty(mediaInfo.mp4_hd_url)) {
            return mediaInfo.mp4_hd_url;
        }
        if (!TextUtils.isEmpty(mediaInfo.mp4_sd_url)) {
            return mediaInfo.mp4_sd_url;
        }
        if (!TextUtils.isEmpty(mediaInfo.stream_url)) {
            return mediaInfo.stream_url;
        }
        return "";
    }
}
