/*
 * Database type whose only addition is access to the video store.
 */
package com.weibo.saturn.feed.database.video;

import com.weibo.saturn.framework.common.datebase.AppDatabase;

public abstract class VideoDataBase extends AppDatabase {
    public abstract VideoDao videoDao();
}
