/*
 * Result of sending a comment: a data type code, the comment id and the comment itself.
 */
package com.weibo.saturn.feed.model;

public class ComposerCommentResult {
    public int dataType;
    public String commentId;
    public VideoCommentData comment;
}
