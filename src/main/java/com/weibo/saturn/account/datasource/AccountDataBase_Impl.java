/*
 * Builds the SQLite open helper for the account database and hands out its single AccountDao.
 * createOpenHelper sets up a RoomOpenHelper delegate at schema version 1. The delegate creates and
 * drops the `user` table and forwards create and open events to registered callbacks. After a
 * migration, it also checks that the table still has the shape AccountDao_Impl reads and writes.
 * The identity hash string appears twice, in the master-table insert and as the helper argument,
 * and both copies must stay equal.
 */
package com.weibo.saturn.account.datasource;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AccountDataBase_Impl extends AccountDataBase {
  /**
   * Created lazily and declared volatile, so a thread that sees a non-null value also sees a fully
   * built instance.
   */
  private volatile AccountDao _accountDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version the helper compares with the stored one when it decides
    // whether to create, migrate or simply open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This column list and primary key must agree with validateMigration and with the SQL in
        // AccountDao_Impl; uid is the only key column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`nickname` TEXT, `avatar` TEXT, `sex` INTEGER, `user_type` INTEGER, `first_binding` TEXT, `uid` TEXT, `description` TEXT, `ref_uid` TEXT, `did` TEXT, `ctime` TEXT, `expired` TEXT, `code` TEXT, `open_login` TEXT, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema hash so that a later open can detect a database written with a
        // different schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"063a1714a2243e878b0f1d7295616f26\")");
      }

      // Removes only the `user` table; room_master_table is left in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // mDatabase and the invalidation tracker are set before the callbacks run, so those
      // callbacks can already work through this database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Each Column gives a name, a type, a notNull flag and a primary key position. Only uid has
      // position 1, and no column is NOT NULL. Any difference from the table on disk, including an
      // extra column, throws IllegalStateException with both descriptions.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(13);
        _columnsUser.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsUser.put("sex", new TableInfo.Column("sex", "INTEGER", false, 0));
        _columnsUser.put("user_type", new TableInfo.Column("user_type", "INTEGER", false, 0));
        _columnsUser.put("first_binding", new TableInfo.Column("first_binding", "TEXT", false, 0));
        _columnsUser.put("uid", new TableInfo.Column("uid", "TEXT", false, 1));
        _columnsUser.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsUser.put("ref_uid", new TableInfo.Column("ref_uid", "TEXT", false, 0));
        _columnsUser.put("did", new TableInfo.Column("did", "TEXT", false, 0));
        _columnsUser.put("ctime", new TableInfo.Column("ctime", "TEXT", false, 0));
        _columnsUser.put("expired", new TableInfo.Column("expired", "TEXT", false, 0));
        _columnsUser.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsUser.put("open_login", new TableInfo.Column("open_login", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle user(com.weibo.saturn.account.model.UserDataModel).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
      }
    }, "063a1714a2243e878b0f1d7295616f26");
    // The file name and the helper factory come from the configuration, so this class does not
    // choose where or how the file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Watches the `user` table, the only table this database declares.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "user");
  }

  /**
   * Uses double-checked locking: the unsynchronized read serves the common case, and the second
   * check under the lock stops two threads from each building a DAO.
   */
  @Override
  public AccountDao getAccountDao() {
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }
}
