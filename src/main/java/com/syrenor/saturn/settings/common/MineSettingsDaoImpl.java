package com.syrenor.saturn.settings.common;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MineSettingsDaoImpl implements MineSettingsDao{
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SettingsData> __insertionAdapterOfSettingsData;

  private final EntityDeletionOrUpdateAdapter<SettingsData> __updateAdapterOfSettingsData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MineSettingsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSettingsData = new EntityInsertionAdapter<SettingsData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `mineSettingsData`(`hardPlay`,`preload`,`autoPlayModel`,`cachePathType`,`pushType`,`downloadAlbum`,`mobliePlay`,`fullPlayLand`,`settingConfigKey`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SettingsData value) {
        final int _tmp;
        _tmp = value.hardPlay ? 1 : 0;
        stmt.bindLong(1, _tmp);
        final int _tmp_1;
        _tmp_1 = value.preload ? 1 : 0;
        stmt.bindLong(2, _tmp_1);
        stmt.bindLong(3, value.autoPlayModel);
        stmt.bindLong(4, value.cachePathType);
        stmt.bindLong(5, value.pushType);
        final int _tmp_2;
        _tmp_2 = value.downloadAlbum ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.mobliePlay ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.fullPlayLand ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        stmt.bindLong(9, value.settingConfigKey);
      }
    };
    this.__updateAdapterOfSettingsData = new EntityDeletionOrUpdateAdapter<SettingsData>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `mineSettingsData` SET `hardPlay` = ?,`preload` = ?,`autoPlayModel` = ?,`cachePathType` = ?,`pushType` = ?,`downloadAlbum` = ?,`mobliePlay` = ?,`fullPlayLand` = ?,`settingConfigKey` = ? WHERE `settingConfigKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SettingsData value) {
        final int _tmp;
        _tmp = value.hardPlay ? 1 : 0;
        stmt.bindLong(1, _tmp);
        final int _tmp_1;
        _tmp_1 = value.preload ? 1 : 0;
        stmt.bindLong(2, _tmp_1);
        stmt.bindLong(3, value.autoPlayModel);
        stmt.bindLong(4, value.cachePathType);
        stmt.bindLong(5, value.pushType);
        final int _tmp_2;
        _tmp_2 = value.downloadAlbum ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.mobliePlay ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.fullPlayLand ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        stmt.bindLong(9, value.settingConfigKey);
        // WHERE 条件中的主键
        stmt.bindLong(10, value.settingConfigKey);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mineSettingsData";
        return _query;
      }
    };
  }

  @Override
  public void insert(SettingsData settingsData) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSettingsData.insert(settingsData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<SettingsData> loadAll() {
    final String _sql = "select * from mineSettingsData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHardPlay = _cursor.getColumnIndexOrThrow("hardPlay");
      final int _cursorIndexOfPreload = _cursor.getColumnIndexOrThrow("preload");
      final int _cursorIndexOfAutoPlayModel = _cursor.getColumnIndexOrThrow("autoPlayModel");
      final int _cursorIndexOfCachePathType = _cursor.getColumnIndexOrThrow("cachePathType");
      final int _cursorIndexOfPushType = _cursor.getColumnIndexOrThrow("pushType");
      final int _cursorIndexOfDownloadAlbum = _cursor.getColumnIndexOrThrow("downloadAlbum");
      final int _cursorIndexOfMobliePlay = _cursor.getColumnIndexOrThrow("mobliePlay");
      final int _cursorIndexOfFullPlayLand = _cursor.getColumnIndexOrThrow("fullPlayLand");
      final int _cursorIndexOfSettingConfigKey = _cursor.getColumnIndexOrThrow("settingConfigKey");
      final List<SettingsData> _result = new ArrayList<SettingsData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SettingsData _item;
        _item = new SettingsData();
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHardPlay);
        _item.hardPlay = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPreload);
        _item.preload = _tmp_1 != 0;
        _item.autoPlayModel = _cursor.getInt(_cursorIndexOfAutoPlayModel);
        _item.cachePathType = _cursor.getInt(_cursorIndexOfCachePathType);
        _item.pushType = _cursor.getInt(_cursorIndexOfPushType);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloadAlbum);
        _item.downloadAlbum = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMobliePlay);
        _item.mobliePlay = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFullPlayLand);
        _item.fullPlayLand = _tmp_4 != 0;
        _item.settingConfigKey = _cursor.getInt(_cursorIndexOfSettingConfigKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
