package com.weibo.saturn.account.datasource;

import android.a.b.a.f;
import android.a.b.b.b_2;
import android.a.b.b.c;
import android.a.b.b.e;
import android.a.b.b.h;
import android.a.b.b.i;
import android.database.Cursor;

import com.weibo.saturn.account.model.UserDataModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AccountDao_Impl implements AccountDao {
  private final e __db;

  private final c __insertionAdapterOfUserDataModel;

  private final b_2 __deletionAdapterOfUserDataModel;

  private final b_2 __updateAdapterOfUserDataModel;

  private final i __preparedStmtOfDeleteAll;

  private final i __preparedStmtOfDeleteAllLoginUser;

  private final i __preparedStmtOfDeleteAllGuestUser;

  public AccountDao_Impl(e __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserDataModel = new c<UserDataModel>(__db) {
      @Override
      public String a() {
        return "INSERT OR REPLACE INTO `user`(`nickname`,`avatar`,`sex`,`user_type`,`first_binding`,`uid`,`description`,`ref_uid`,`did`,`ctime`,`expired`,`code`,`open_login`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f stmt, UserDataModel value) {
        if (value.nickname == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.nickname);
        }
        if (value.avatar == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.avatar);
        }
        stmt.a(3, value.sex);
        stmt.a(4, value.user_type);
        if (value.first_binding == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.first_binding);
        }
        if (value.uid == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.uid);
        }
        if (value.description == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.description);
        }
        if (value.ref_uid == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.ref_uid);
        }
        if (value.did == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.did);
        }
        if (value.ctime == null) {
          stmt.a(10);
        } else {
          stmt.a(10, value.ctime);
        }
        if (value.expired == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.expired);
        }
        if (value.code == null) {
          stmt.a(12);
        } else {
          stmt.a(12, value.code);
        }
        if (value.open_login == null) {
          stmt.a(13);
        } else {
          stmt.a(13, value.open_login);
        }
      }
    };
    this.__deletionAdapterOfUserDataModel = new b_2<UserDataModel>(__db) {
      @Override
      public String a() {
        return "DELETE FROM `user` WHERE `uid` = ?";
      }

      @Override
      public void a(f stmt, UserDataModel value) {
        if (value.uid == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.uid);
        }
      }
    };
    this.__updateAdapterOfUserDataModel = new b_2<UserDataModel>(__db) {
      @Override
      public String a() {
        return "UPDATE OR REPLACE `user` SET `nickname` = ?,`avatar` = ?,`sex` = ?,`user_type` = ?,`first_binding` = ?,`uid` = ?,`description` = ?,`ref_uid` = ?,`did` = ?,`ctime` = ?,`expired` = ?,`code` = ?,`open_login` = ? WHERE `uid` = ?";
      }

      @Override
      public void a(f stmt, UserDataModel value) {
        if (value.nickname == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.nickname);
        }
        if (value.avatar == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.avatar);
        }
        stmt.a(3, value.sex);
        stmt.a(4, value.user_type);
        if (value.first_binding == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.first_binding);
        }
        if (value.uid == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.uid);
        }
        if (value.description == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.description);
        }
        if (value.ref_uid == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.ref_uid);
        }
        if (value.did == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.did);
        }
        if (value.ctime == null) {
          stmt.a(10);
        } else {
          stmt.a(10, value.ctime);
        }
        if (value.expired == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.expired);
        }
        if (value.code == null) {
          stmt.a(12);
        } else {
          stmt.a(12, value.code);
        }
        if (value.open_login == null) {
          stmt.a(13);
        } else {
          stmt.a(13, value.open_login);
        }
        if (value.uid == null) {
          stmt.a(14);
        } else {
          stmt.a(14, value.uid);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new i(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLoginUser = new i(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM user where user_type =1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllGuestUser = new i(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM user where user_type =0";
        return _query;
      }
    };
  }

  @Override
  public void insert(UserDataModel user) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserDataModel.a(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(UserDataModel user) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserDataModel.a(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UserDataModel user) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUserDataModel.a(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<UserDataModel> user) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUserDataModel.a(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    final f _stmt = __preparedStmtOfDeleteAll.c();
    __db.beginTransaction();
    try {
      _stmt.a();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.a(_stmt);
    }
  }

  @Override
  public void deleteAllLoginUser() {
    final f _stmt = __preparedStmtOfDeleteAllLoginUser.c();
    __db.beginTransaction();
    try {
      _stmt.a();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLoginUser.a(_stmt);
    }
  }

  @Override
  public void deleteAllGuestUser() {
    final f _stmt = __preparedStmtOfDeleteAllGuestUser.c();
    __db.beginTransaction();
    try {
      _stmt.a();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllGuestUser.a(_stmt);
    }
  }

  @Override
  public List<UserDataModel> getUsers() {
    final String _sql = "select * from user";
    final h _statement = h.a(_sql, 0);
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
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public UserDataModel getTopUser() {
    final String _sql = "select * from user where user_type =1 order by uid asc limit 1";
    final h _statement = h.a(_sql, 0);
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
      _statement.b();
    }
  }

  @Override
  public UserDataModel getGuestUser() {
    final String _sql = "select * from user where user_type =0 order by uid asc limit 1";
    final h _statement = h.a(_sql, 0);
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
      _statement.b();
    }
  }
}
