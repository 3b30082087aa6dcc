/*
 * Declares an empty class; it has no fields or methods.
 */
package com.weibo.saturn.feed.model;

public class VideoCommentMixtureDataSource {
}
