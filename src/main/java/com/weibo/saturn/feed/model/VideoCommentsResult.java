/*
 * One page of comments: a separate root list, the main list, and max_id and since_id cursors as
 * strings.
 */
package com.weibo.saturn.feed.model;

import java.util.ArrayList;

public class VideoCommentsResult {
    public ArrayList<VideoCommentData> root_comments; //热门评论
    public ArrayList<VideoCommentData> comments;
    public String max_id;
    public String since_id;
}
