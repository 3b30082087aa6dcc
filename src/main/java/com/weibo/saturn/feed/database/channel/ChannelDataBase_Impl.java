package com.weibo.saturn.feed.database.channel;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class ChannelDataBase_Impl extends ChannelDataBase {
    private volatile ChannelDao _dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `channel` (`name` TEXT, `container_id` TEXT, `index` INTEGER, `containerid` TEXT, `count` INTEGER, `page` INTEGER, `v_p` INTEGER, PRIMARY KEY(`container_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"62a5b994c2af15e0bd463419110f32be\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `channel`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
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
                final HashMap<String, TableInfo.Column> _columns = new HashMap<>(7);
                _columns.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columns.put("container_id", new TableInfo.Column("container_id", "TEXT", false, 1));
                _columns.put("index", new TableInfo.Column("index", "INTEGER", false, 0));
                _columns.put("containerid", new TableInfo.Column("containerid", "TEXT", false, 0));
                _columns.put("count", new TableInfo.Column("count", "INTEGER", false, 0));
                _columns.put("page", new TableInfo.Column("page", "INTEGER", false, 0));
                _columns.put("v_p", new TableInfo.Column("v_p", "INTEGER", false, 0));
                final TableInfo _info = new TableInfo("channel", _columns, new HashSet<TableInfo.ForeignKey>(0));
                final TableInfo _existing = TableInfo.read(_db, "channel");
                if (!_info.equals(_existing)) {
                    throw new IllegalStateException("Migration didn't properly handle channel(com.weibo.saturn.feed.model.ChannelItem).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
            }
        }, "62a5b994c2af15e0bd463419110f32be");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "channel");
    }

    @Override
    public ChannelDao getChannelDao() {
        if (_dao != null) {
            return _dao;
        } else {
            synchronized(this) {
                if(_dao == null) {
                    _dao = new ChannelDao_Impl(this);
                }
                return _dao;
            }
        }
    }
}
