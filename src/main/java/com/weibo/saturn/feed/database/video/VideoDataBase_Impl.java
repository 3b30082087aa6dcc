package com.weibo.saturn.feed.database.video;

import android.a.b.a.c;
import android.a.b.b.a_2;
import android.a.b.b.d;
import android.a.b.b.e;
import android.a.b.b.g;

import java.util.HashMap;
import java.util.HashSet;

public class VideoDataBase_Impl extends VideoDataBase {
    private volatile VideoDao _videoDao;

    @Override
    protected c createOpenHelper(a_2 config) {
        final g _openCallback = new g(config, new g.a() {
            // Creates the tables and records the schema identity hash.
            @Override
            public void b(android.a.b.a.b _db) {
                _db.c("CREATE TABLE IF NOT EXISTS `video` (`mid` TEXT, `expo_id` TEXT, `recom_code` TEXT, `play_time` TEXT, `vid` TEXT, `channel` TEXT, `page` INTEGER, `index` INTEGER, `dateFrom` TEXT, `description` TEXT, `avatar_large` TEXT, `video_author_name` TEXT, `id` TEXT, `followers_desc` TEXT, `follower_count` INTEGER, `following_count` INTEGER, `follow` INTEGER, `object_id` TEXT, `orgUrl` TEXT, `time` INTEGER, `prefetch_type` INTEGER, `duration` INTEGER, `authorid` TEXT, `online_users` TEXT, `mp4_hd_url` TEXT, `title` TEXT, `online_users_number` TEXT, `mp4_sd_url` TEXT, `name` TEXT, `stream_url` TEXT, `prefetch_size` INTEGER, `comments` TEXT, `attitudes` TEXT, `smallurl` TEXT, `smallwidth` TEXT, `smallheight` TEXT, `bigurl` TEXT, `bigwidth` TEXT, `bigheight` TEXT, `middleurl` TEXT, `middlewidth` TEXT, `middleheight` TEXT, `is_favour` INTEGER, `is_collect` INTEGER, PRIMARY KEY(`vid`))");
                _db.c("CREATE TABLE IF NOT EXISTS `videoSizeInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `videoInfoId` TEXT, `channel` TEXT, `label` TEXT, `size` INTEGER, `bitrate` INTEGER)");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1180b1e7b21d85fbccd919591f921bbd\")");
            }

            // Drops all tables.
            @Override
            public void a(android.a.b.a.b _db) {
                _db.c("DROP TABLE IF EXISTS `video`");
                _db.c("DROP TABLE IF EXISTS `videoSizeInfo`");
            }

            @Override
            protected void d(android.a.b.a.b _db) {
                if (VideoDataBase_Impl.this.mCallbacks != null) {
                    int _size = VideoDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((e.a) VideoDataBase_Impl.this.mCallbacks.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void c(android.a.b.a.b _db) {
                VideoDataBase_Impl.this.mDatabase = _db;
                VideoDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (VideoDataBase_Impl.this.mCallbacks != null) {
                    int _size = VideoDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((e.a) VideoDataBase_Impl.this.mCallbacks.get(_i)).b(_db);
                    }
                }
            }

            // Checks that the schema on disk matches the expected tables.
            @Override
            protected void e(android.a.b.a.b _db) {
                HashMap<String, android.a.b.b.b.a.a_2> _columnsVideo = new HashMap<>(44);
                _columnsVideo.put("mid", new android.a.b.b.b.a.a_2("mid", "TEXT", 0));
                _columnsVideo.put("expo_id", new android.a.b.b.b.a.a_2("expo_id", "TEXT", 0));
                _columnsVideo.put("recom_code", new android.a.b.b.b.a.a_2("recom_code", "TEXT", 0));
                _columnsVideo.put("play_time", new android.a.b.b.b.a.a_2("play_time", "TEXT", 0));
                _columnsVideo.put("vid", new android.a.b.b.b.a.a_2("vid", "TEXT", 1));
                _columnsVideo.put("channel", new android.a.b.b.b.a.a_2("channel", "TEXT", 0));
                _columnsVideo.put("page", new android.a.b.b.b.a.a_2("page", "INTEGER", 0));
                _columnsVideo.put("index", new android.a.b.b.b.a.a_2("index", "INTEGER", 0));
                _columnsVideo.put("dateFrom", new android.a.b.b.b.a.a_2("dateFrom", "TEXT", 0));
                _columnsVideo.put("description", new android.a.b.b.b.a.a_2("description", "TEXT", 0));
                _columnsVideo.put("avatar_large", new android.a.b.b.b.a.a_2("avatar_large", "TEXT", 0));
                _columnsVideo.put("video_author_name", new android.a.b.b.b.a.a_2("video_author_name", "TEXT", 0));
                _columnsVideo.put("id", new android.a.b.b.b.a.a_2("id", "TEXT", 0));
                _columnsVideo.put("followers_desc", new android.a.b.b.b.a.a_2("followers_desc", "TEXT", 0));
                _columnsVideo.put("follower_count", new android.a.b.b.b.a.a_2("follower_count", "INTEGER", 0));
                _columnsVideo.put("following_count", new android.a.b.b.b.a.a_2("following_count", "INTEGER", 0));
                _columnsVideo.put("follow", new android.a.b.b.b.a.a_2("follow", "INTEGER", 0));
                _columnsVideo.put("object_id", new android.a.b.b.b.a.a_2("object_id", "TEXT", 0));
                _columnsVideo.put("orgUrl", new android.a.b.b.b.a.a_2("orgUrl", "TEXT", 0));
                _columnsVideo.put("time", new android.a.b.b.b.a.a_2("time", "INTEGER", 0));
                _columnsVideo.put("prefetch_type", new android.a.b.b.b.a.a_2("prefetch_type", "INTEGER", 0));
                _columnsVideo.put("duration", new android.a.b.b.b.a.a_2("duration", "INTEGER", 0));
                _columnsVideo.put("authorid", new android.a.b.b.b.a.a_2("authorid", "TEXT", 0));
                _columnsVideo.put("online_users", new android.a.b.b.b.a.a_2("online_users", "TEXT", 0));
                _columnsVideo.put("mp4_hd_url", new android.a.b.b.b.a.a_2("mp4_hd_url", "TEXT", 0));
                _columnsVideo.put("title", new android.a.b.b.b.a.a_2("title", "TEXT", 0));
                _columnsVideo.put("online_users_number", new android.a.b.b.b.a.a_2("online_users_number", "TEXT", 0));
                _columnsVideo.put("mp4_sd_url", new android.a.b.b.b.a.a_2("mp4_sd_url", "TEXT", 0));
                _columnsVideo.put("name", new android.a.b.b.b.a.a_2("name", "TEXT", 0));
                _columnsVideo.put("stream_url", new android.a.b.b.b.a.a_2("stream_url", "TEXT", 0));
                _columnsVideo.put("prefetch_size", new android.a.b.b.b.a.a_2("prefetch_size", "INTEGER", 0));
                _columnsVideo.put("comments", new android.a.b.b.b.a.a_2("comments", "TEXT", 0));
                _columnsVideo.put("attitudes", new android.a.b.b.b.a.a_2("attitudes", "TEXT", 0));
                _columnsVideo.put("smallurl", new android.a.b.b.b.a.a_2("smallurl", "TEXT", 0));
                _columnsVideo.put("smallwidth", new android.a.b.b.b.a.a_2("smallwidth", "TEXT", 0));
                _columnsVideo.put("smallheight", new android.a.b.b.b.a.a_2("smallheight", "TEXT", 0));
                _columnsVideo.put("bigurl", new android.a.b.b.b.a.a_2("bigurl", "TEXT", 0));
                _columnsVideo.put("bigwidth", new android.a.b.b.b.a.a_2("bigwidth", "TEXT", 0));
                _columnsVideo.put("bigheight", new android.a.b.b.b.a.a_2("bigheight", "TEXT", 0));
                _columnsVideo.put("middleurl", new android.a.b.b.b.a.a_2("middleurl", "TEXT", 0));
                _columnsVideo.put("middlewidth", new android.a.b.b.b.a.a_2("middlewidth", "TEXT", 0));
                _columnsVideo.put("middleheight", new android.a.b.b.b.a.a_2("middleheight", "TEXT", 0));
                _columnsVideo.put("is_favour", new android.a.b.b.b.a.a_2("is_favour", "INTEGER", 0));
                _columnsVideo.put("is_collect", new android.a.b.b.b.a.a_2("is_collect", "INTEGER", 0));
                HashSet<android.a.b.b.b.a.b> _foreignKeysVideo = new HashSet<>(0);
                android.a.b.b.b.a _infoVideo = new android.a.b.b.b.a("video", _columnsVideo, _foreignKeysVideo);
                android.a.b.b.b.a _existingVideo = android.a.b.b.b.a.a(_db, "video");
                if (!_infoVideo.equals(_existingVideo)) {
                    throw new IllegalStateException("Migration didn't properly handle video(com.weibo.saturn.feed.model.FeedItem).\n Expected:\n" + _infoVideo + "\n" + " Found:\n" + _existingVideo);
                }
                HashMap<String, android.a.b.b.b.a.a_2> _columnsVideoSizeInfo = new HashMap<>(6);
                _columnsVideoSizeInfo.put("id", new android.a.b.b.b.a.a_2("id", "INTEGER", 1));
                _columnsVideoSizeInfo.put("videoInfoId", new android.a.b.b.b.a.a_2("videoInfoId", "TEXT", 0));
                _columnsVideoSizeInfo.put("channel", new android.a.b.b.b.a.a_2("channel", "TEXT", 0));
                _columnsVideoSizeInfo.put("label", new android.a.b.b.b.a.a_2("label", "TEXT", 0));
                _columnsVideoSizeInfo.put("size", new android.a.b.b.b.a.a_2("size", "INTEGER", 0));
                _columnsVideoSizeInfo.put("bitrate", new android.a.b.b.b.a.a_2("bitrate", "INTEGER", 0));
                HashSet<android.a.b.b.b.a.b> _foreignKeysVideoSizeInfo = new HashSet<>(0);
                android.a.b.b.b.a _infoVideoSizeInfo = new android.a.b.b.b.a("videoSizeInfo", _columnsVideoSizeInfo, _foreignKeysVideoSizeInfo);
                android.a.b.b.b.a _existingVideoSizeInfo = android.a.b.b.b.a.a(_db, "videoSizeInfo");
                if (!_infoVideoSizeInfo.equals(_existingVideoSizeInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle videoSizeInfo(com.weibo.saturn.feed.model.VideoSizeInfo).\n Expected:\n" + _infoVideoSizeInfo + "\n" + " Found:\n" + _existingVideoSizeInfo);
                }
            }
        }, "1180b1e7b21d85fbccd919591f921bbd");
        return config.a.a(c.b.a(config.b).a(config.c).a(1).a(_openCallback).a());
    }

    @Override
    protected d createInvalidationTracker() {
        return new d(this, "video", "videoSizeInfo");
    }

    @Override
    public VideoDao videoDao() {
        if (this._videoDao != null) {
            return this._videoDao;
        }
        synchronized (this) {
            if (this._videoDao == null) {
                this._videoDao = new VideoDaoImpl(this);
            }
        }
        return this._videoDao;
    }
}
