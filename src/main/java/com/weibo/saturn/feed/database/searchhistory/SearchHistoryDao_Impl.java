package com.weibo.saturn.feed.database.searchhistory;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.weibo.saturn.feed.model.SearchData;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao_Impl implements SearchHistoryDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<SearchData> __insertionAdapterOfSearchData;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SearchHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSearchData = new EntityInsertionAdapter<SearchData>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `searchData`(`searchKey`,`date`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SearchData value) {
                if (value.searchKey == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.searchKey);
                }
                stmt.bindLong(2, value.date);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM searchData";
            }
        };
    }

    @Override
    public void insert(SearchData searchData) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfSearchData.insert(searchData);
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
    public List<SearchData> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from searchData order by date desc", 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSearchKey = _cursor.getColumnIndexOrThrow("searchKey");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final List<SearchData> _result = new ArrayList<SearchData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SearchData _item = new SearchData();
                _item.searchKey = _cursor.getString(_cursorIndexOfSearchKey);
                _item.date = _cursor.getLong(_cursorIndexOfDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
