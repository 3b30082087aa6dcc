/*
 * Carries what the comment composer needs: the text, target comment and video ids, a type code, a
 * replace id and the linked comment.
 */
package com.weibo.saturn.feed.model;

import java.io.Serializable;

public class ComposerCommentData implements Serializable {
    public String content;
    public String comment_id;
    public String vid;
    public int type;

    public String replaceId;
    /**
     * Default input hint, kept unless a caller overwrites it.
     */
    public String hint = "说点什么…";
    public VideoCommentData videoCommentData;
}
