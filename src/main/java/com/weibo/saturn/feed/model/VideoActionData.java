/*
 * Holds a single favourite count for a video, starting at zero.
 */
package com.weibo.saturn.feed.model;

import java.io.Serializable;

public class VideoActionData implements Serializable {
    public int fav_count = 0; //收藏总数
}
