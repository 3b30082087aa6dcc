/*
 * Builds the SQLite helper for the author database and hands out its single access object.
 * createOpenHelper wraps a version-1 schema delegate in RoomOpenHelper. On creation, the delegate
 * makes the videoAuthor table plus a master table holding an identity hash. On open, it stores the
 * database and starts invalidation tracking, and on migration it checks the live table against the
 * expected shape. The same hash literal goes both to RoomOpenHelper and into the master-table
 * insert, so the two must match or opening fails.
 */
package com.weibo.saturn.relation.datasource;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class VideoAuthorDataBase_Impl extends VideoAuthorDataBase {
    /**
     * volatile so the double-checked lock in getAuthorDao publishes a fully built object to other
     * threads.
     */
    private volatile VideoAuthorDao _videoAuthorDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; the string passed after this delegate is the identity hash compared
        // with room_master_table when the database opens.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id is the primary key, and every other column allows NULL, which matches the
                // null checks in the access object's bind.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `videoAuthor` (`description` TEXT, `avatar_large` TEXT, `video_author_name` TEXT, `id` TEXT, `followers_desc` TEXT, `follower_count` INTEGER, `following_count` INTEGER, `follow` INTEGER, PRIMARY KEY(`id`))");
                // The identity row is written with INSERT OR REPLACE under a fixed id, so
                // re-running this leaves exactly one row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"061dc867f4234ce866845f545b84a3cf\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only videoAuthor; the master table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `videoAuthor`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Registered callbacks run after the tables exist; they are skipped when
                // mCallbacks is null.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and tracking is set up before user callbacks run, so
                // callbacks that query already see a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected shape: eight nullable columns. The last argument is the primary-key
                // position, which is 1 only for id.
                final HashMap<String, TableInfo.Column> _columnsVideoAuthor = new HashMap<String, TableInfo.Column>(8);
                _columnsVideoAuthor.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsVideoAuthor.put("avatar_large", new TableInfo.Column("avatar_large", "TEXT", false, 0));
                _columnsVideoAuthor.put("video_author_name", new TableInfo.Column("video_author_name", "TEXT", false, 0));
                _columnsVideoAuthor.put("id", new TableInfo.Column("id", "TEXT", false, 1));
                _columnsVideoAuthor.put("followers_desc", new TableInfo.Column("followers_desc", "TEXT", false, 0));
                _columnsVideoAuthor.put("follower_count", new TableInfo.Column("follower_count", "INTEGER", false, 0));
                _columnsVideoAuthor.put("following_count", new TableInfo.Column("following_count", "INTEGER", false, 0));
                _columnsVideoAuthor.put("follow", new TableInfo.Column("follow", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoAuthor = new HashSet<>(0);
                final TableInfo _infoVideoAuthor = new TableInfo("videoAuthor", _columnsVideoAuthor, _foreignKeysVideoAuthor);
                // Reads the live table's columns and keys; any difference, such as an extra or
                // retyped column, throws and stops the open.
                final TableInfo _existingVideoAuthor = TableInfo.read(_db, "videoAuthor");
                if (!_infoVideoAuthor.equals(_existingVideoAuthor)) {
                    throw new IllegalStateException("Migration didn't properly handle videoAuthor(com.weibo.saturn.feed.model.VideoAuthor).\n"
                            + " Expected:\n" + _infoVideoAuthor + "\n"
                            + " Found:\n" + _existingVideoAuthor);
                }
            }
        }, "061dc867f4234ce866845f545b84a3cf");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only videoAuthor is observed, so change notifications fire for writes to that table
        // alone.
        return new InvalidationTracker(this, "videoAuthor");
    }

    @Override
    public VideoAuthorDao getAuthorDao() {
        // Fast path without locking once the object exists; the second null check inside the lock
        // stops two threads from building two instances.
        if (_videoAuthorDao != null) {
            return _videoAuthorDao;
        } else {
            synchronized(this) {
                if(_videoAuthorDao == null) {
                    _videoAuthorDao = new VideoAuthorDao_Impl(this);
                }
                return _videoAuthorDao;
            }
        }
    }
}
