/*
 * Opens the SQLite database behind ApolloDownLoadDataBase and hands out its single
 * ApolloDownLoadDaoImpl. createOpenHelper passes RoomOpenHelper a delegate that does several jobs.
 * It creates the apolloDownLoad table and a room_master_table holding an identity hash, drops the
 * table, forwards create and open events to registered callbacks, and checks after a migration
 * that the table on disk matches the expected columns. The invalidation tracker watches that same
 * table, and getDownloadDao builds the DAO on first use.
 */
package com.weibo.saturn.framework.common.download.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class ApolloDownLoadDataBase_Impl extends ApolloDownLoadDataBase {
  private volatile DownloadDao _downloadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The schema version is 1. The identity hash passed after the delegate must stay identical to
    // the string inserted in createAllTables, because RoomOpenHelper compares the stored value
    // with it when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // infoId is the only primary key and has no NOT NULL constraint. The other columns are
        // plain TEXT or INTEGER with no defaults.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apolloDownLoad` (`infoId` TEXT, `totalSize` INTEGER, `downloadSize` INTEGER, `interceptClass` TEXT, `state` INTEGER, `title` TEXT, `url` TEXT, `savePath` TEXT, `space` TEXT, `extras` TEXT, `wheatherWatch` INTEGER, `wheatherRestoreToPhoto` INTEGER, PRIMARY KEY(`infoId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0df097d45f67d09d7ccadbc4f2ca0489\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `apolloDownLoad`");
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

      // Compares the expected table schema with the one found in the database.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // In each column entry, false means the column may hold NULL. The last argument is the
        // column's position in the primary key: 1 for infoId and 0 for columns outside the key.
        final HashMap<String, TableInfo.Column> _columnsApolloDownLoad = new HashMap<String, TableInfo.Column>(12);
        _columnsApolloDownLoad.put("infoId", new TableInfo.Column("infoId", "TEXT", false, 1));
        _columnsApolloDownLoad.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", false, 0));
        _columnsApolloDownLoad.put("downloadSize", new TableInfo.Column("downloadSize", "INTEGER", false, 0));
        _columnsApolloDownLoad.put("interceptClass", new TableInfo.Column("interceptClass", "TEXT", false, 0));
        _columnsApolloDownLoad.put("state", new TableInfo.Column("state", "INTEGER", false, 0));
        _columnsApolloDownLoad.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsApolloDownLoad.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsApolloDownLoad.put("savePath", new TableInfo.Column("savePath", "TEXT", false, 0));
        _columnsApolloDownLoad.put("space", new TableInfo.Column("space", "TEXT", false, 0));
        _columnsApolloDownLoad.put("extras", new TableInfo.Column("extras", "TEXT", false, 0));
        _columnsApolloDownLoad.put("wheatherWatch", new TableInfo.Column("wheatherWatch", "INTEGER", false, 0));
        _columnsApolloDownLoad.put("wheatherRestoreToPhoto", new TableInfo.Column("wheatherRestoreToPhoto", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApolloDownLoad = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoApolloDownLoad = new TableInfo("apolloDownLoad", _columnsApolloDownLoad, _foreignKeysApolloDownLoad);
        final TableInfo _existingApolloDownLoad = TableInfo.read(_db, "apolloDownLoad");
        // Any difference in column names, types, nullability, key position or foreign keys fails
        // the open with an IllegalStateException that prints both schemas.
        if (!_infoApolloDownLoad.equals(_existingApolloDownLoad)) {
          throw new IllegalStateException("Migration didn't properly handle apolloDownLoad(com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo).\n"
                  + " Expected:\n" + _infoApolloDownLoad + "\n"
                  + " Found:\n" + _existingApolloDownLoad);
        }
      }
    }, "0df097d45f67d09d7ccadbc4f2ca0489");
    // The file named in the configuration is opened through the configuration's own helper
    // factory, and the callback above handles create, open and migration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only apolloDownLoad is observed for changes.
    return new InvalidationTracker(this, "apolloDownLoad");
  }

  @Override
  public DownloadDao getDownloadDao() {
    // The volatile field lets this unsynchronized fast path see a fully built DAO. The second null
    // check inside the lock keeps concurrent first callers from creating two instances.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new ApolloDownLoadDaoImpl(this);
        }
        return _downloadDao;
      }
    }
  }
}
