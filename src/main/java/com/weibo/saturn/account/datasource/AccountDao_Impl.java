/*
 * Maps UserDataModel objects to rows of the SQLite `user` table through Room. The constructor
 * builds one insertion adapter, one deletion adapter, one update adapter and three shared delete
 * statements, all bound to the same database. Each write method wraps its adapter or statement in
 * a transaction that is committed only if no exception escapes. The three read methods run a fixed
 * select, copy each row's thirteen columns into a new UserDataModel, and close the cursor and
 * release the pooled query on every path. Column order in the SQL strings, bind positions and
 * cursor reads must all agree with the table that AccountDataBase_Impl creates.
 */
package com.weibo.saturn.account.datasource;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.weibo.saturn.account.model.UserDataModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AccountDao_Impl implements AccountDao {
  /**
   * Owns the transactions and queries; every adapter and shared statement below is bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert; it holds the INSERT OR REPLACE statement and binds one UserDataModel
   * per call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserDataModel;

  /**
   * Deletes by uid only; no other field of the passed model is read.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserDataModel;

  /**
   * Rewrites all thirteen columns of the row whose uid matches the model's uid.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserDataModel;

  /**
   * Shared statements are handed out through acquire and release, so one compiled statement can be
   * reused across repeated calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLoginUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGuestUser;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions 1 to 13 follow the column list in createQuery; reordering one side without
    // the other writes values into the wrong columns.
    this.__insertionAdapterOfUserDataModel = new EntityInsertionAdapter<UserDataModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that inserting a model whose uid already exists removes the old row and
        // stores the new one, because uid is the primary key. For example, inserting uid "5" twice
        // leaves one row that holds the second model's fields.
        return "INSERT OR REPLACE INTO `user`(`nickname`,`avatar`,`sex`,`user_type`,`first_binding`,`uid`,`description`,`ref_uid`,`did`,`ctime`,`expired`,`code`,`open_login`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDataModel value) {
        // Each String field binds as SQL NULL when it is null, because bindString rejects null.
        if (value.nickname == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.nickname);
        }
        if (value.avatar == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.avatar);
        }
        // sex and user_type are primitive ints, so this adapter always binds them as integers and
        // never stores them as NULL.
        stmt.bindLong(3, value.sex);
        stmt.bindLong(4, value.user_type);
        if (value.first_binding == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.first_binding);
        }
        if (value.uid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.uid);
        }
        if (value.description == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.description);
        }
        if (value.ref_uid == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.ref_uid);
        }
        if (value.did == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.did);
        }
        if (value.ctime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.ctime);
        }
        if (value.expired == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.expired);
        }
        if (value.code == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.code);
        }
        if (value.open_login == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.open_login);
        }
      }
    };
    // Matches on uid only. A model whose uid is null binds NULL, and `uid` = NULL matches no row
    // in SQL, so nothing is deleted.
    this.__deletionAdapterOfUserDataModel = new EntityDeletionOrUpdateAdapter<UserDataModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDataModel value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
      }
    };
    // Finds the row by the model's uid and rewrites every column, including uid itself, which
    // receives the same value.
    this.__updateAdapterOfUserDataModel = new EntityDeletionOrUpdateAdapter<UserDataModel>(__db) {
      @Override
      public String createQuery() {
        // There are 14 placeholders: 1 to 13 set the columns in the same order as the insert, and
        // 14 is the WHERE key.
        return "UPDATE OR REPLACE `user` SET `nickname` = ?,`avatar` = ?,`sex` = ?,`user_type` = ?,`first_binding` = ?,`uid` = ?,`description` = ?,`ref_uid` = ?,`did` = ?,`ctime` = ?,`expired` = ?,`code` = ?,`open_login` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDataModel value) {
        if (value.nickname == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.nickname);
        }
        if (value.avatar == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.avatar);
        }
        stmt.bindLong(3, value.sex);
        stmt.bindLong(4, value.user_type);
        if (value.first_binding == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.first_binding);
        }
        if (value.uid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.uid);
        }
        if (value.description == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.description);
        }
        if (value.ref_uid == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.ref_uid);
        }
        if (value.did == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.did);
        }
        if (value.ctime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.ctime);
        }
        if (value.expired == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.expired);
        }
        if (value.code == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.code);
        }
        if (value.open_login == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.open_login);
        }
        // Position 14 repeats uid for the WHERE clause; as with delete, a null uid matches no row
        // and the update changes nothing.
        if (value.uid == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.uid);
        }
      }
    };
    // None of the three statements below takes arguments, so each acquired statement runs as it
    // is, without binding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
    // Removes only rows with user_type 1, which are the rows getTopUser chooses from.
    this.__preparedStmtOfDeleteAllLoginUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user where user_type =1";
        return _query;
      }
    };
    // Removes only rows with user_type 0, which are the rows getGuestUser reads.
    this.__preparedStmtOfDeleteAllGuestUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user where user_type =0";
        return _query;
      }
    };
  }

  /**
   * Runs the insert inside a transaction. If binding or execution throws, setTransactionSuccessful
   * is skipped and endTransaction rolls the insert back.
   */
  @Override
  public void insert(UserDataModel user) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserDataModel.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose uid equals user.uid. The affected-row count that handle returns is
   * discarded, so deleting a uid that is not stored fails silently.
   */
  @Override
  public void delete(UserDataModel user) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserDataModel.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Follows the same transaction pattern as insert. An update whose uid matches no row leaves the
   * table unchanged and reports nothing.
   */
  @Override
  public void update(UserDataModel user) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUserDataModel.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates every model in the list within one transaction, so a failure on any model also rolls
   * back the earlier ones. An empty list commits with no changes.
   */
  @Override
  public void update(List<UserDataModel> user) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUserDataModel.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the whole table. The statement is acquired before the transaction begins and released
   * in finally after the transaction ends, so it is returned even when execution throws.
   */
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing lets the next deleteAll call reuse the same compiled statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Follows the same pattern as deleteAll, limited to rows with user_type 1.
   */
  @Override
  public void deleteAllLoginUser() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLoginUser.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLoginUser.release(_stmt);
    }
  }

  /**
   * Follows the same pattern as deleteAll, limited to rows with user_type 0.
   */
  @Override
  public void deleteAllGuestUser() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGuestUser.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllGuestUser.release(_stmt);
    }
  }

  /**
   * Returns every row in a new list. The query has no ORDER BY, so row order is not guaranteed. An
   * empty table gives an empty list rather than null.
   */
  @Override
  public List<UserDataModel> getUsers() {
    final String _sql = "select * from user";
    // The query has no arguments, hence 0; the pooled RoomSQLiteQuery is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws if the
      // result lacks a column, which happens only when the table and this mapping disagree.
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
      final int _cursorIndexOfFirstBinding = _cursor.getColumnIndexOrThrow("first_binding");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRefUid = _cursor.getColumnIndexOrThrow("ref_uid");
      final int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
      final int _cursorIndexOfCtime = _cursor.getColumnIndexOrThrow("ctime");
      final int _cursorIndexOfExpired = _cursor.getColumnIndexOrThrow("expired");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOpenLogin = _cursor.getColumnIndexOrThrow("open_login");
      // Presized to the row count so the list does not grow while rows are read.
      final List<UserDataModel> _result = new ArrayList<UserDataModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserDataModel _item;
        _item = new UserDataModel();
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.sex = _cursor.getInt(_cursorIndexOfSex);
        _item.user_type = _cursor.getInt(_cursorIndexOfUserType);
        _item.first_binding = _cursor.getString(_cursorIndexOfFirstBinding);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.ref_uid = _cursor.getString(_cursorIndexOfRefUid);
        _item.did = _cursor.getString(_cursorIndexOfDid);
        _item.ctime = _cursor.getString(_cursorIndexOfCtime);
        _item.expired = _cursor.getString(_cursorIndexOfExpired);
        _item.code = _cursor.getString(_cursorIndexOfCode);
        _item.open_login = _cursor.getString(_cursorIndexOfOpenLogin);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every path, including exceptions, so the cursor is always closed and the pooled
      // query is always returned.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Picks one row with user_type 1: the one whose uid sorts first. uid is TEXT, so the ordering
   * uses string comparison. With uids "20" and "100", "100" is returned because '1' sorts before
   * '2'.
   */
  @Override
  public UserDataModel getTopUser() {
    final String _sql = "select * from user where user_type =1 order by uid asc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
      final int _cursorIndexOfFirstBinding = _cursor.getColumnIndexOrThrow("first_binding");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRefUid = _cursor.getColumnIndexOrThrow("ref_uid");
      final int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
      final int _cursorIndexOfCtime = _cursor.getColumnIndexOrThrow("ctime");
      final int _cursorIndexOfExpired = _cursor.getColumnIndexOrThrow("expired");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOpenLogin = _cursor.getColumnIndexOrThrow("open_login");
      final UserDataModel _result;
      // moveToFirst is false on an empty result, so the method returns null; callers must handle
      // null.
      if(_cursor.moveToFirst()) {
        _result = new UserDataModel();
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.sex = _cursor.getInt(_cursorIndexOfSex);
        _result.user_type = _cursor.getInt(_cursorIndexOfUserType);
        _result.first_binding = _cursor.getString(_cursorIndexOfFirstBinding);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.ref_uid = _cursor.getString(_cursorIndexOfRefUid);
        _result.did = _cursor.getString(_cursorIndexOfDid);
        _result.ctime = _cursor.getString(_cursorIndexOfCtime);
        _result.expired = _cursor.getString(_cursorIndexOfExpired);
        _result.code = _cursor.getString(_cursorIndexOfCode);
        _result.open_login = _cursor.getString(_cursorIndexOfOpenLogin);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same selection as getTopUser, but among rows with user_type 0; returns null when
   * there are none.
   */
  @Override
  public UserDataModel getGuestUser() {
    final String _sql = "select * from user where user_type =0 order by uid asc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
      final int _cursorIndexOfFirstBinding = _cursor.getColumnIndexOrThrow("first_binding");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRefUid = _cursor.getColumnIndexOrThrow("ref_uid");
      final int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
      final int _cursorIndexOfCtime = _cursor.getColumnIndexOrThrow("ctime");
      final int _cursorIndexOfExpired = _cursor.getColumnIndexOrThrow("expired");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOpenLogin = _cursor.getColumnIndexOrThrow("open_login");
      final UserDataModel _result;
      if(_cursor.moveToFirst()) {
        _result = new UserDataModel();
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.sex = _cursor.getInt(_cursorIndexOfSex);
        _result.user_type = _cursor.getInt(_cursorIndexOfUserType);
        _result.first_binding = _cursor.getString(_cursorIndexOfFirstBinding);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.ref_uid = _cursor.getString(_cursorIndexOfRefUid);
        _result.did = _cursor.getString(_cursorIndexOfDid);
        _result.ctime = _cursor.getString(_cursorIndexOfCtime);
        _result.expired = _cursor.getString(_cursorIndexOfExpired);
        _result.code = _cursor.getString(_cursorIndexOfCode);
        _result.open_login = _cursor.getString(_cursorIndexOfOpenLogin);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
