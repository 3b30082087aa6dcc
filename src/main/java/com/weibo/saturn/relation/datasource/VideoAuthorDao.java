/*
 * Declares the stored-author operations: read every row, insert one, and clear the table.
 */
package com.weibo.saturn.relation.datasource;

import com.weibo.saturn.feed.model.VideoAuthor;

import java.util.List;

public interface VideoAuthorDao {

    List<VideoAuthor> getAll();

    void insert(VideoAuthor author);

    void deleteAll();
}
