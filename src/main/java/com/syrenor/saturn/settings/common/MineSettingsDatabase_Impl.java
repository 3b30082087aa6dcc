package com.syrenor.saturn.settings.common;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class MineSettingsDatabase_Impl extends MineSettingsDatabase {
    private volatile MineSettingsDao settingsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `mineSettingsData` (`hardPlay` INTEGER, `preload` INTEGER, `autoPlayModel` INTEGER, `cachePathType` INTEGER, `pushType` INTEGER, `downloadAlbum` INTEGER, `mobliePlay` INTEGER, `fullPlayLand` INTEGER, `settingConfigKey` INTEGER, PRIMARY KEY(`settingConfigKey`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"84dd9138144149719e9972d4211b05db\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `mineSettingsData`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if(MineSettingsDatabase_Impl.this.mCallbacks != null) {
                    int _i = 0;

                    for(int _size = MineSettingsDatabase_Impl.this.mCallbacks.size(); _i < _size; ++_i) {
                        ((RoomDatabase.Callback)MineSettingsDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                MineSettingsDatabase_Impl.this.mDatabase = _db;
                MineSettingsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if(MineSettingsDatabase_Impl.this.mCallbacks != null) {
                    int _i = 0;

                    for(int _size = MineSettingsDatabase_Impl.this.mCallbacks.size(); _i < _size; ++_i) {
                        ((RoomDatabase.Callback)MineSettingsDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }

            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsMineSettingsData = new HashMap<>(9);
                _columnsMineSettingsData.put("hardPlay", new TableInfo.Column("hardPlay", "INTEGER", false, 0));
                _columnsMineSettingsData.put("preload", new TableInfo.Column("preload", "INTEGER", false, 0));
                _columnsMineSettingsData.put("autoPlayModel", new TableInfo.Column("autoPlayModel", "INTEGER", false, 0));
                _columnsMineSettingsData.put("cachePathType", new TableInfo.Column("cachePathType", "INTEGER", false, 0));
                _columnsMineSettingsData.put("pushType", new TableInfo.Column("pushType", "INTEGER", false, 0));
                _columnsMineSettingsData.put("downloadAlbum", new TableInfo.Column("downloadAlbum", "INTEGER", false, 0));
                _columnsMineSettingsData.put("mobliePlay", new TableInfo.Column("mobliePlay", "INTEGER", false, 0));
                _columnsMineSettingsData.put("fullPlayLand", new TableInfo.Column("fullPlayLand", "INTEGER", false, 0));
                _columnsMineSettingsData.put("settingConfigKey", new TableInfo.Column("settingConfigKey", "INTEGER", false, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysMineSettingsData = new HashSet<>(0);
                TableInfo _infoMineSettingsData = new TableInfo("mineSettingsData", _columnsMineSettingsData, _foreignKeysMineSettingsData);
                TableInfo _existingMineSettingsData = TableInfo.read(_db, "mineSettingsData");
                if(!_infoMineSettingsData.equals(_existingMineSettingsData)) {
                    throw new IllegalStateException("Migration didn\'t properly handle mineSettingsData(com.syrenor.saturn.settings.common.SettingConfig).\n Expected:\n" + _infoMineSettingsData + "\n Found:\n" + _existingMineSettingsData);
                }
            }
        }, "84dd9138144149719e9972d4211b05db");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "mineSettingsData");
    }

    @Override
    public MineSettingsDao getSettingsDao() {
        MineSettingsDao result;
        if(this.settingsDao != null) {
            result = this.settingsDao;
        } else {
            synchronized(this) {
                if(this.settingsDao == null) {
                    this.settingsDao = new MineSettingsDaoImpl(this);
                }

                result = this.settingsDao;
            }
        }
        return result;
    }
}
