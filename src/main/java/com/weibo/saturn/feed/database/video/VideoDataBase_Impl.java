/*
 * Builds the SQLite storage for a video feed: an open helper whose delegate creates, drops and
 * checks two tables, video and videoSizeInfo, plus one lazily built VideoDao. createOpenHelper
 * hands a RoomOpenHelper to the factory from the configuration. When the file is new, the delegate
 * runs the CREATE statements and stores a schema hash. On each open it publishes the database
 * handle, starts invalidation tracking and forwards to registered callbacks. validateMigration
 * compares the expected columns against what TableInfo reads from disk and throws on any mismatch,
 * and the invalidation tracker watches the same two table names.
 */
package com.weibo.saturn.feed.database.video;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The CREATE strings, the column maps in validateMigration and the tracked table names must all
 * describe the same two tables, or opening a database fails.
 */
public class VideoDataBase_Impl extends VideoDataBase {
    /**
     * Volatile so that a thread which sees this non-null in the unlocked check in videoDao also
     * sees a fully constructed object.
     */
    private volatile VideoDao _videoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 passed to Delegate is the schema version. The hash given as the last argument must
        // equal the one inserted into room_master_table, since the helper compares them when an
        // existing file is opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            // Creates the tables and records the schema identity hash.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // vid is the only primary key and is TEXT without NOT NULL, matching notNull false
                // and key position 1 in validateMigration. index is back-quoted because it is an
                // SQL keyword.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `video` (`mid` TEXT, `expo_id` TEXT, `recom_code` TEXT, `play_time` TEXT, `vid` TEXT, `channel` TEXT, `page` INTEGER, `index` INTEGER, `dateFrom` TEXT, `description` TEXT, `avatar_large` TEXT, `video_author_name` TEXT, `id` TEXT, `followers_desc` TEXT, `follower_count` INTEGER, `following_count` INTEGER, `follow` INTEGER, `object_id` TEXT, `orgUrl` TEXT, `time` INTEGER, `prefetch_type` INTEGER, `duration` INTEGER, `authorid` TEXT, `online_users` TEXT, `mp4_hd_url` TEXT, `title` TEXT, `online_users_number` TEXT, `mp4_sd_url` TEXT, `name` TEXT, `stream_url` TEXT, `prefetch_size` INTEGER, `comments` TEXT, `attitudes` TEXT, `smallurl` TEXT, `smallwidth` TEXT, `smallheight` TEXT, `bigurl` TEXT, `bigwidth` TEXT, `bigheight` TEXT, `middleurl` TEXT, `middlewidth` TEXT, `middleheight` TEXT, `is_favour` INTEGER, `is_collect` INTEGER, PRIMARY KEY(`vid`))");
                // id autoincrements, so inserts that leave it unset get a new key. videoInfoId has
                // no foreign key, so nothing in the schema ties a size row to a video row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `videoSizeInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `videoInfoId` TEXT, `channel` TEXT, `label` TEXT, `size` INTEGER, `bitrate` INTEGER)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Because the id is fixed, INSERT OR REPLACE overwrites one row instead of adding
                // a row each time this runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1180b1e7b21d85fbccd919591f921bbd\")");
            }

            // Drops all tables.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped. room_master_table stays and is
                // overwritten if createAllTables runs afterwards.
                _db.execSQL("DROP TABLE IF EXISTS `video`");
                _db.execSQL("DROP TABLE IF EXISTS `videoSizeInfo`");
            }

            // Runs after createAllTables when the file is new, and passes the database to each
            // registered callback in list order.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered, and the size is read once
                // before looping.
                if (VideoDataBase_Impl.this.mCallbacks != null) {
                    int _size = VideoDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        VideoDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before tracker setup and user callbacks, so anything they
                // trigger already sees the open database.
                VideoDataBase_Impl.this.mDatabase = _db;
                // Prepares the invalidation tracker on this connection so that changes to the two
                // tracked tables can be noticed.
                VideoDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (VideoDataBase_Impl.this.mCallbacks != null) {
                    int _size = VideoDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        VideoDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Checks that the schema on disk matches the expected tables.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Capacity 44 matches the columns put below. Each key is the column name, and the
                // last Column argument is the position in the primary key, with 0 meaning the
                // column is not part of it.
                HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<>(44);
                _columnsVideo.put("mid", new TableInfo.Column("mid", "TEXT", false, 0));
                _columnsVideo.put("expo_id", new TableInfo.Column("expo_id", "TEXT", false, 0));
                _columnsVideo.put("recom_code", new TableInfo.Column("recom_code", "TEXT", false, 0));
                _columnsVideo.put("play_time", new TableInfo.Column("play_time", "TEXT", false, 0));
                // The only entry with position 1, mirroring PRIMARY KEY(`vid`). Changing one
                // without the other makes the equals check below fail.
                _columnsVideo.put("vid", new TableInfo.Column("vid", "TEXT", false, 1));
                _columnsVideo.put("channel", new TableInfo.Column("channel", "TEXT", false, 0));
                _columnsVideo.put("page", new TableInfo.Column("page", "INTEGER", false, 0));
                _columnsVideo.put("index", new TableInfo.Column("index", "INTEGER", false, 0));
                _columnsVideo.put("dateFrom", new TableInfo.Column("dateFrom", "TEXT", false, 0));
                _columnsVideo.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsVideo.put("avatar_large", new TableInfo.Column("avatar_large", "TEXT", false, 0));
                _columnsVideo.put("video_author_name", new TableInfo.Column("video_author_name", "TEXT", false, 0));
                _columnsVideo.put("id", new TableInfo.Column("id", "TEXT", false, 0));
                _columnsVideo.put("followers_desc", new TableInfo.Column("followers_desc", "TEXT", false, 0));
                _columnsVideo.put("follower_count", new TableInfo.Column("follower_count", "INTEGER", false, 0));
                _columnsVideo.put("following_count", new TableInfo.Column("following_count", "INTEGER", false, 0));
                _columnsVideo.put("follow", new TableInfo.Column("follow", "INTEGER", false, 0));
                _columnsVideo.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0));
                _columnsVideo.put("orgUrl", new TableInfo.Column("orgUrl", "TEXT", false, 0));
                _columnsVideo.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
                _columnsVideo.put("prefetch_type", new TableInfo.Column("prefetch_type", "INTEGER", false, 0));
                _columnsVideo.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0));
                _columnsVideo.put("authorid", new TableInfo.Column("authorid", "TEXT", false, 0));
                _columnsVideo.put("online_users", new TableInfo.Column("online_users", "TEXT", false, 0));
                _columnsVideo.put("mp4_hd_url", new TableInfo.Column("mp4_hd_url", "TEXT", false, 0));
                _columnsVideo.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsVideo.put("online_users_number", new TableInfo.Column("online_users_number", "TEXT", false, 0));
                _columnsVideo.put("mp4_sd_url", new TableInfo.Column("mp4_sd_url", "TEXT", false, 0));
                _columnsVideo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsVideo.put("stream_url", new TableInfo.Column("stream_url", "TEXT", false, 0));
                _columnsVideo.put("prefetch_size", new TableInfo.Column("prefetch_size", "INTEGER", false, 0));
                _columnsVideo.put("comments", new TableInfo.Column("comments", "TEXT", false, 0));
                _columnsVideo.put("attitudes", new TableInfo.Column("attitudes", "TEXT", false, 0));
                _columnsVideo.put("smallurl", new TableInfo.Column("smallurl", "TEXT", false, 0));
                _columnsVideo.put("smallwidth", new TableInfo.Column("smallwidth", "TEXT", false, 0));
                _columnsVideo.put("smallheight", new TableInfo.Column("smallheight", "TEXT", false, 0));
                _columnsVideo.put("bigurl", new TableInfo.Column("bigurl", "TEXT", false, 0));
                _columnsVideo.put("bigwidth", new TableInfo.Column("bigwidth", "TEXT", false, 0));
                _columnsVideo.put("bigheight", new TableInfo.Column("bigheight", "TEXT", false, 0));
                _columnsVideo.put("middleurl", new TableInfo.Column("middleurl", "TEXT", false, 0));
                _columnsVideo.put("middlewidth", new TableInfo.Column("middlewidth", "TEXT", false, 0));
                _columnsVideo.put("middleheight", new TableInfo.Column("middleheight", "TEXT", false, 0));
                _columnsVideo.put("is_favour", new TableInfo.Column("is_favour", "INTEGER", false, 0));
                _columnsVideo.put("is_collect", new TableInfo.Column("is_collect", "INTEGER", false, 0));
                // An empty set is expected, so any foreign key found on disk counts as a mismatch.
                HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<>(0);
                TableInfo _infoVideo = new TableInfo("video", _columnsVideo, _foreignKeysVideo);
                // Reads the live column and foreign-key layout of video from the open database.
                TableInfo _existingVideo = TableInfo.read(_db, "video");
                // Any difference in name, type, nullability or key position throws here. For
                // example, a file where page were TEXT would fail, and both layouts would appear
                // in the message.
                if (!_infoVideo.equals(_existingVideo)) {
                    throw new IllegalStateException("Migration didn't properly handle video(com.weibo.saturn.feed.model.FeedItem).\n Expected:\n" + _infoVideo + "\n" + " Found:\n" + _existingVideo);
                }
                // The same check for the six-column size table. Here id has position 1 as its
                // single-column primary key.
                HashMap<String, TableInfo.Column> _columnsVideoSizeInfo = new HashMap<>(6);
                _columnsVideoSizeInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsVideoSizeInfo.put("videoInfoId", new TableInfo.Column("videoInfoId", "TEXT", false, 0));
                _columnsVideoSizeInfo.put("channel", new TableInfo.Column("channel", "TEXT", false, 0));
                _columnsVideoSizeInfo.put("label", new TableInfo.Column("label", "TEXT", false, 0));
                _columnsVideoSizeInfo.put("size", new TableInfo.Column("size", "INTEGER", false, 0));
                _columnsVideoSizeInfo.put("bitrate", new TableInfo.Column("bitrate", "INTEGER", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysVideoSizeInfo = new HashSet<>(0);
                TableInfo _infoVideoSizeInfo = new TableInfo("videoSizeInfo", _columnsVideoSizeInfo, _foreignKeysVideoSizeInfo);
                TableInfo _existingVideoSizeInfo = TableInfo.read(_db, "videoSizeInfo");
                if (!_infoVideoSizeInfo.equals(_existingVideoSizeInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle videoSizeInfo(com.weibo.saturn.feed.model.VideoSizeInfo).\n Expected:\n" + _infoVideoSizeInfo + "\n" + " Found:\n" + _existingVideoSizeInfo);
                }
            }
        }, "1180b1e7b21d85fbccd919591f921bbd");
        // The configured factory builds the real helper from the context, database name and
        // callback, so the delegate methods above run only through it.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the CREATE statements exactly, since observers are keyed by table
        // name.
        return new InvalidationTracker(this, "video", "videoSizeInfo");
    }

    @Override
    public VideoDao videoDao() {
        // Fast path without locking once the DAO exists.
        if (this._videoDao != null) {
            return this._videoDao;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have built the DAO between
            // the first check and entering the block. This keeps one VideoDaoImpl per database
            // instance.
            if (this._videoDao == null) {
                this._videoDao = new VideoDaoImpl(this);
            }
        }
        return this._videoDao;
    }
}
