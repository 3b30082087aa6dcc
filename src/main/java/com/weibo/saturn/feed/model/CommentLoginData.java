/*
 * Wraps a single composer comment result under the replaceComment field.
 */
package com.weibo.saturn.feed.model;

public class CommentLoginData {
    public ComposerCommentResult replaceComment;
}
