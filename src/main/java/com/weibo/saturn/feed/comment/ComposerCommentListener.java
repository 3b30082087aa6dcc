/*
 * Callback interface that receives a composed comment's data for submission.
 */
package com.weibo.saturn.feed.comment;

import com.weibo.saturn.feed.model.ComposerCommentData;

public interface ComposerCommentListener {
    void submitComment(ComposerCommentData commentData);
}
