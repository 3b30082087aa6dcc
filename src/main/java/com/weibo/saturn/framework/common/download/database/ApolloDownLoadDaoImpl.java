/*
 * Maps ApolloDownLoadInfo objects to and from rows of the apolloDownLoad table, using Room
 * adapters and a shared statement that are built once in the constructor and reused on every call.
 * Each write method runs a single adapter or statement call inside a database transaction and
 * marks it successful only if that call returns, so a thrown exception rolls the write back.
 * getAll builds a fresh query on each call, copies every row into a new object, and closes its
 * resources afterwards. Every column list uses the same fixed order, from infoId through
 * wheatherRestoreToPhoto.
 */
package com.weibo.saturn.framework.common.download.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ApolloDownLoadDaoImpl implements DownloadDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfApolloDownLoadInfo;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfApolloDownLoadInfo;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfApolloDownLoadInfo;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ApolloDownLoadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApolloDownLoadInfo = new EntityInsertionAdapter<ApolloDownLoadInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that inserting a record whose infoId already exists overwrites
        // that row instead of failing on the primary key.
        return "INSERT OR REPLACE INTO `apolloDownLoad`(`infoId`,`totalSize`,`downloadSize`,`interceptClass`,`state`,`title`,`url`,`savePath`,`space`,`extras`,`wheatherWatch`,`wheatherRestoreToPhoto`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApolloDownLoadInfo value) {
        // Placeholders are numbered from 1 and follow the column order of the query. Each nullable
        // string field binds SQL NULL explicitly instead of passing null to bindString.
        if (value.infoId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.infoId);
        }
        stmt.bindLong(2, value.totalSize);
        stmt.bindLong(3, value.downloadSize);
        if (value.interceptClass == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.interceptClass);
        }
        stmt.bindLong(5, value.state);
        if (value.title == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.title);
        }
        if (value.url == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.url);
        }
        if (value.savePath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.savePath);
        }
        if (value.space == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.space);
        }
        if (value.extras == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.extras);
        }
        final int _tmp;
        // Booleans are stored as INTEGER 1 or 0, and getAll reads any non-zero value back as true.
        _tmp = value.wheatherWatch ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.wheatherRestoreToPhoto ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
      }
    };
    this.__deletionAdapterOfApolloDownLoadInfo = new EntityDeletionOrUpdateAdapter<ApolloDownLoadInfo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on infoId alone. An object whose infoId is null binds NULL, and because
        // `infoId = NULL` is never true in SQL, that delete removes nothing.
        return "DELETE FROM `apolloDownLoad` WHERE `infoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApolloDownLoadInfo value) {
        if (value.infoId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.infoId);
        }
      }
    };
    this.__updateAdapterOfApolloDownLoadInfo = new EntityDeletionOrUpdateAdapter<ApolloDownLoadInfo>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all twelve columns of the row whose infoId matches. If no row matches, nothing
        // changes and no row is added.
        return "UPDATE OR REPLACE `apolloDownLoad` SET `infoId` = ?,`totalSize` = ?,`downloadSize` = ?,`interceptClass` = ?,`state` = ?,`title` = ?,`url` = ?,`savePath` = ?,`space` = ?,`extras` = ?,`wheatherWatch` = ?,`wheatherRestoreToPhoto` = ? WHERE `infoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApolloDownLoadInfo value) {
        // Placeholders 1 to 12 mirror the insert binding. Placeholder 13 binds infoId again for
        // the WHERE clause, so SET infoId writes back the same value and the key never moves.
        if (value.infoId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.infoId);
        }
        stmt.bindLong(2, value.totalSize);
        stmt.bindLong(3, value.downloadSize);
        if (value.interceptClass == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.interceptClass);
        }
        stmt.bindLong(5, value.state);
        if (value.title == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.title);
        }
        if (value.url == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.url);
        }
        if (value.savePath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.savePath);
        }
        if (value.space == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.space);
        }
        if (value.extras == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.extras);
        }
        final int _tmp;
        _tmp = value.wheatherWatch ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.wheatherRestoreToPhoto ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        // The key for the WHERE clause
        if (value.infoId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.infoId);
        }
      }
    };
    // This statement clears the whole table. Through acquire and release, one compiled statement
    // is reused across calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM apolloDownLoad";
        return _query;
      }
    };
  }

  @Override
  public void insert(ApolloDownLoadInfo data) {
    // endTransaction commits only if setTransactionSuccessful ran first. An exception from the
    // adapter therefore skips that call and the insert is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfApolloDownLoadInfo.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ApolloDownLoadInfo user) {
    __db.beginTransaction();
    try {
      // handle binds the object's infoId and runs the delete. A delete that matches no row is not
      // an error.
      __deletionAdapterOfApolloDownLoadInfo.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ApolloDownLoadInfo data) {
    __db.beginTransaction();
    try {
      // Follows the same transaction pattern as insert, so a failing update leaves the table
      // unchanged.
      __updateAdapterOfApolloDownLoadInfo.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it is returned even when the delete throws.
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
  public List<ApolloDownLoadInfo> getAll() {
    final String _sql = "select * from apolloDownLoad";
    // The 0 is the number of bind arguments, because the query has no placeholders. The statement
    // is released in finally so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException instead of producing misread fields.
      final int _cursorIndexOfInfoId = _cursor.getColumnIndexOrThrow("infoId");
      final int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
      final int _cursorIndexOfDownloadSize = _cursor.getColumnIndexOrThrow("downloadSize");
      final int _cursorIndexOfInterceptClass = _cursor.getColumnIndexOrThrow("interceptClass");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfSavePath = _cursor.getColumnIndexOrThrow("savePath");
      final int _cursorIndexOfSpace = _cursor.getColumnIndexOrThrow("space");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final int _cursorIndexOfWheatherWatch = _cursor.getColumnIndexOrThrow("wheatherWatch");
      final int _cursorIndexOfWheatherRestoreToPhoto = _cursor.getColumnIndexOrThrow("wheatherRestoreToPhoto");
      // The list is presized to the row count. An empty table yields an empty list, not null.
      final List<ApolloDownLoadInfo> _result = new ArrayList<ApolloDownLoadInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ApolloDownLoadInfo _item;
        _item = new ApolloDownLoadInfo();
        // For a NULL column, getString returns null, so absent text fields come back as null.
        _item.infoId = _cursor.getString(_cursorIndexOfInfoId);
        _item.totalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        _item.downloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
        _item.interceptClass = _cursor.getString(_cursorIndexOfInterceptClass);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.savePath = _cursor.getString(_cursorIndexOfSavePath);
        _item.space = _cursor.getString(_cursorIndexOfSpace);
        _item.extras = _cursor.getString(_cursorIndexOfExtras);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWheatherWatch);
        _item.wheatherWatch = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWheatherRestoreToPhoto);
        _item.wheatherRestoreToPhoto = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on a normal return and on an exception
      // alike.
      _cursor.close();
      _statement.release();
    }
  }
}
