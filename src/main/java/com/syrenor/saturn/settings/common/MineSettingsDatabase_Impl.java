package com.syrenor.saturn.settings.common;

import android.a.b.b.a_2;

import java.util.HashMap;
import java.util.HashSet;

public class MineSettingsDatabase_Impl extends MineSettingsDatabase {
    private volatile MineSettingsDao settingsDao;

    @Override
    protected android.a.b.a.c createOpenHelper(a_2 configuration) {
        final android.a.b.a.c.a _openCallback = new android.a.b.b.g(configuration, new android.a.b.b.g.a() {
            @Override
            public void b(android.a.b.a.b _db) {
                _db.c("CREATE TABLE IF NOT EXISTS `mineSettingsData` (`hardPlay` INTEGER, `preload` INTEGER, `autoPlayModel` INTEGER, `cachePathType` INTEGER, `pushType` INTEGER, `downloadAlbum` INTEGER, `mobliePlay` INTEGER, `fullPlayLand` INTEGER, `settingConfigKey` INTEGER, PRIMARY KEY(`settingConfigKey`))");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"84dd9138144149719e9972d4211b05db\")");
            }

            @Override
            public void a(android.a.b.a.b _db) {
                _db.c("DROP TABLE IF EXISTS `mineSettingsData`");
            }

            @Override
            protected void d(android.a.b.a.b _db) {
                if(MineSettingsDatabase_Impl.this.mCallbacks != null) {
                    int _i = 0;

                    for(int _size = MineSettingsDatabase_Impl.this.mCallbacks.size(); _i < _size; ++_i) {
                        ((android.a.b.b.e.a)MineSettingsDatabase_Impl.this.mCallbacks.get(_i)).a(_db);
                    }
                }

            }

            @Override
            public void c(android.a.b.a.b _db) {
                MineSettingsDatabase_Impl.this.mDatabase = _db;
                MineSettingsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if(MineSettingsDatabase_Impl.this.mCallbacks != null) {
                    int _i = 0;

                    for(int _size = MineSettingsDatabase_Impl.this.mCallbacks.size(); _i < _size; ++_i) {
                        ((android.a.b.b.e.a)MineSettingsDatabase_Impl.this.mCallbacks.get(_i)).b(_db);
                    }
                }

            }

            @Override
            protected void e(android.a.b.a.b _db) {
                HashMap<String, android.a.b.b.b.a.a_2> _columnsMineSettingsData = new HashMap<>(9);
                _columnsMineSettingsData.put("hardPlay", new android.a.b.b.b.a.a_2("hardPlay", "INTEGER", 0));
                _columnsMineSettingsData.put("preload", new android.a.b.b.b.a.a_2("preload", "INTEGER", 0));
                _columnsMineSettingsData.put("autoPlayModel", new android.a.b.b.b.a.a_2("autoPlayModel", "INTEGER", 0));
                _columnsMineSettingsData.put("cachePathType", new android.a.b.b.b.a.a_2("cachePathType", "INTEGER", 0));
                _columnsMineSettingsData.put("pushType", new android.a.b.b.b.a.a_2("pushType", "INTEGER", 0));
                _columnsMineSettingsData.put("downloadAlbum", new android.a.b.b.b.a.a_2("downloadAlbum", "INTEGER", 0));
                _columnsMineSettingsData.put("mobliePlay", new android.a.b.b.b.a.a_2("mobliePlay", "INTEGER", 0));
                _columnsMineSettingsData.put("fullPlayLand", new android.a.b.b.b.a.a_2("fullPlayLand", "INTEGER", 0));
                _columnsMineSettingsData.put("settingConfigKey", new android.a.b.b.b.a.a_2("settingConfigKey", "INTEGER", 1));
                HashSet<android.a.b.b.b.a.b> _foreignKeysMineSettingsData = new HashSet<>(0);
                android.a.b.b.b.a _infoMineSettingsData = new android.a.b.b.b.a("mineSettingsData", _columnsMineSettingsData, _foreignKeysMineSettingsData);
                android.a.b.b.b.a _existingMineSettingsData = android.a.b.b.b.a.a(_db, "mineSettingsData");
                if(!_infoMineSettingsData.equals(_existingMineSettingsData)) {
                    throw new IllegalStateException("Migration didn\'t properly handle mineSettingsData(com.syrenor.saturn.settings.common.SettingConfig).\n Expected:\n" + _infoMineSettingsData + "\n Found:\n" + _existingMineSettingsData);
                }
            }
        }, "84dd9138144149719e9972d4211b05db");
        android.a.b.a.c.b _sqliteConfig = android.a.b.a.c.b.a(configuration.b).a(configuration.c).a(1).a(_openCallback).a();
        android.a.b.a.c _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected android.a.b.b.d createInvalidationTracker() {
        return new android.a.b.b.d(this, "mineSettingsData");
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
