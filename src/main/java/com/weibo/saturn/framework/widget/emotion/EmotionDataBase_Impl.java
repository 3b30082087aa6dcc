/*
 * Concrete EmotionDataBase for Room. It supplies the open helper that creates, opens and validates
 * the emotion table at schema version 2, the invalidation tracker for that table, and a lazily
 * created EmotionDao. Room calls createOpenHelper and createInvalidationTracker while building the
 * database. RoomOpenHelper then invokes the delegate's hooks when the file is created, opened or
 * migrated. The identity hash written to room_master_table must equal the one passed to
 * RoomOpenHelper, because the two are compared on open.
 */
package com.weibo.saturn.framework.widget.emotion;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class EmotionDataBase_Impl extends EmotionDataBase {
    /**
     * volatile lets the double-checked locking in getEmotionDao publish a fully constructed DAO to
     * other threads.
     */
    private volatile EmotionDao _emotionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate declares schema version 2. When the stored version differs, Room runs
        // migrations and then calls validateMigration.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // All columns are nullable and resId is the primary key. This definition must stay
                // in step with the insert statement in EmotionDaoImpl and the column map in
                // validateMigration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `emotion` (`chsName` TEXT, `chtName` TEXT, `enName` TEXT, `position` INTEGER, `resId` INTEGER, `localPath` TEXT, `recentEmotionDes` TEXT, PRIMARY KEY(`resId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8b3f5e3e392201b9321f73a64c127f61\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the emotion table is dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `emotion`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Registered callbacks are notified in list order. mCallbacks is null when none
                // were registered.
                if (EmotionDataBase_Impl.this.mCallbacks != null) {
                    final int _size = EmotionDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        EmotionDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened handle is stored before the invalidation tracker and callbacks run,
                // so they work against this open database.
                EmotionDataBase_Impl.this.mDatabase = _db;
                EmotionDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (EmotionDataBase_Impl.this.mCallbacks != null) {
                    final int _size = EmotionDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        EmotionDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected schema for each column: name, type, not-null flag (false for all), and
                // primary-key position (1 for resId, 0 for the rest). The map capacity of 7 equals
                // the column count.
                final HashMap<String, TableInfo.Column> _columnsEmotion = new HashMap<String, TableInfo.Column>(7);
                _columnsEmotion.put("chsName", new TableInfo.Column("chsName", "TEXT", false, 0));
                _columnsEmotion.put("chtName", new TableInfo.Column("chtName", "TEXT", false, 0));
                _columnsEmotion.put("enName", new TableInfo.Column("enName", "TEXT", false, 0));
                _columnsEmotion.put("position", new TableInfo.Column("position", "INTEGER", false, 0));
                _columnsEmotion.put("resId", new TableInfo.Column("resId", "INTEGER", false, 1));
                _columnsEmotion.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0));
                _columnsEmotion.put("recentEmotionDes", new TableInfo.Column("recentEmotionDes", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEmotion = new HashSet<TableInfo.ForeignKey>(0);
                final TableInfo _infoEmotion = new TableInfo("emotion", _columnsEmotion, _foreignKeysEmotion);
                final TableInfo _existingEmotion = TableInfo.read(_db, "emotion");
                // The expected schema is compared with what the file actually contains after
                // migration. On a mismatch, the exception carries both descriptions so the
                // difference can be read off.
                if (!_infoEmotion.equals(_existingEmotion)) {
                    throw new IllegalStateException("Migration didn't properly handle emotion(com.weibo.saturn.framework.widget.emotion.Emotion).\n"
                            + " Expected:\n" + _infoEmotion + "\n"
                            + " Found:\n" + _existingEmotion);
                }
            }
        }, "8b3f5e3e392201b9321f73a64c127f61");
        // The platform open helper is built through the configured factory, with RoomOpenHelper as
        // its callback so that the delegate's hooks run.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker watches only the emotion table, so observers hear about writes to it.
        return new InvalidationTracker(this, "emotion");
    }

    @Override
    public EmotionDao getEmotionDao() {
        // The fast path reads without locking. The second null check inside the lock stops two
        // threads from each creating a DAO.
        if (_emotionDao != null) {
            return _emotionDao;
        } else {
            synchronized(this) {
                if(_emotionDao == null) {
                    _emotionDao = new EmotionDaoImpl(this);
                }
                return _emotionDao;
            }
        }
    }
}
