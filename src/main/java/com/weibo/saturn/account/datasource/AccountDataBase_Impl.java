package com.weibo.saturn.account.datasource;

import android.a.b.a.c;
import android.a.b.b.a_2;
import android.a.b.b.d;
import android.a.b.b.e;
import android.a.b.b.g;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AccountDataBase_Impl extends AccountDataBase {
  private volatile AccountDao _accountDao;

  @Override
  protected c createOpenHelper(a_2 configuration) {
    final c.a _openCallback = new g(configuration, new g.a() {
      @Override
      public void b(android.a.b.a.b _db) {
        _db.c("CREATE TABLE IF NOT EXISTS `user` (`nickname` TEXT, `avatar` TEXT, `sex` INTEGER, `user_type` INTEGER, `first_binding` TEXT, `uid` TEXT, `description` TEXT, `ref_uid` TEXT, `did` TEXT, `ctime` TEXT, `expired` TEXT, `code` TEXT, `open_login` TEXT, PRIMARY KEY(`uid`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"063a1714a2243e878b0f1d7295616f26\")");
      }

      @Override
      public void a(android.a.b.a.b _db) {
        _db.c("DROP TABLE IF EXISTS `user`");
      }

      @Override
      protected void d(android.a.b.a.b _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((e.a) mCallbacks.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void c(android.a.b.a.b _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((e.a) mCallbacks.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void e(android.a.b.a.b _db) {
        final HashMap<String, android.a.b.b.b.a.a_2> _columnsUser = new HashMap<String, android.a.b.b.b.a.a_2>(13);
        _columnsUser.put("nickname", new android.a.b.b.b.a.a_2("nickname", "TEXT", 0));
        _columnsUser.put("avatar", new android.a.b.b.b.a.a_2("avatar", "TEXT", 0));
        _columnsUser.put("sex", new android.a.b.b.b.a.a_2("sex", "INTEGER", 0));
        _columnsUser.put("user_type", new android.a.b.b.b.a.a_2("user_type", "INTEGER", 0));
        _columnsUser.put("first_binding", new android.a.b.b.b.a.a_2("first_binding", "TEXT", 0));
        _columnsUser.put("uid", new android.a.b.b.b.a.a_2("uid", "TEXT", 1));
        _columnsUser.put("description", new android.a.b.b.b.a.a_2("description", "TEXT", 0));
        _columnsUser.put("ref_uid", new android.a.b.b.b.a.a_2("ref_uid", "TEXT", 0));
        _columnsUser.put("did", new android.a.b.b.b.a.a_2("did", "TEXT", 0));
        _columnsUser.put("ctime", new android.a.b.b.b.a.a_2("ctime", "TEXT", 0));
        _columnsUser.put("expired", new android.a.b.b.b.a.a_2("expired", "TEXT", 0));
        _columnsUser.put("code", new android.a.b.b.b.a.a_2("code", "TEXT", 0));
        _columnsUser.put("open_login", new android.a.b.b.b.a.a_2("open_login", "TEXT", 0));
        final HashSet<android.a.b.b.b.a.b> _foreignKeysUser = new HashSet<android.a.b.b.b.a.b>(0);
        final android.a.b.b.b.a _infoUser = new android.a.b.b.b.a("user", _columnsUser, _foreignKeysUser);
        final android.a.b.b.b.a _existingUser = android.a.b.b.b.a.a(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle user(com.weibo.saturn.account.model.UserDataModel).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
      }
    }, "063a1714a2243e878b0f1d7295616f26");
    final c.b _sqliteConfig = c.b.a(configuration.b).a(configuration.c).a(1).a(_openCallback).a();
    final c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected d createInvalidationTracker() {
    return new d(this, "user");
  }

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
