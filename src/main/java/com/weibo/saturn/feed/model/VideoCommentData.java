/*
 * Represents one comment on a video with its author, text, like and reply counts, and a list of
 * nested comments of the same type.
 */
package com.weibo.saturn.feed.model;

import com.weibo.saturn.account.model.User;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoCommentData implements Serializable {
    public String vid; //视频ID
    public String comment_id; //评论ID
    public String parent_id;
    public String content; //评论文本内容
    public User user; //评论者信息
    public int islike = 0;
    public int like_num;//被点赞的数量

    public long stars; //点赞数
    public long replys; //回复数

    public ArrayList<VideoCommentData> comments;
    public String ctime; //评论时间
    public String uid;//评论作者id

    public int viewType = 2;

    /**
     * The replace id and composer data tie this comment to the composer input it was built from,
     * and ComposerCommentData links back here.
     */
    public String replaceId;
    public ComposerCommentData composerCommentData;

    public int sendState = 0;

}
