package com.weibo.saturn.feed.database.channel;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.weibo.saturn.feed.model.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelDao_Impl implements ChannelDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ChannelItem> __insertionAdapterOfChannelItem;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ChannelDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChannelItem = new EntityInsertionAdapter<ChannelItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `channel`(`name`,`container_id`,`index`,`containerid`,`count`,`page`,`v_p`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChannelItem value) {
                if (value.name == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.name);
                }
                if (value.container_id == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.container_id);
                }
                stmt.bindLong(3, value.index);
                final ChannelItem.ChannelExtra _extra = value.extra;
                if (_extra != null) {
                    if (_extra.containerid == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, _extra.containerid);
                    }
                    stmt.bindLong(5, _extra.count);
                    stmt.bindLong(6, _extra.page);
                    stmt.bindLong(7, _extra.v_p);
                } else {
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM channel";
            }
        };
    }

    @Override
    public void insert(ChannelItem item) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfChannelItem.insert(item);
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
    public List<ChannelItem> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from channel", 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfContainerId = _cursor.getColumnIndexOrThrow("container_id");
            final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
            final int _cursorIndexOfContainerid = _cursor.getColumnIndexOrThrow("containerid");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
            final int _cursorIndexOfVP = _cursor.getColumnIndexOrThrow("v_p");
            final List<ChannelItem> _result = new ArrayList<ChannelItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChannelItem _item = new ChannelItem();
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.container_id = _cursor.getString(_cursorIndexOfContainerId);
                _item.index = _cursor.getInt(_cursorIndexOfIndex);
                if (!(_cursor.isNull(_cursorIndexOfContainerid) && _cursor.isNull(_cursorIndexOfCount)
                        && _cursor.isNull(_cursorIndexOfPage) && _cursor.isNull(_cursorIndexOfVP))) {
                    _item.extra = new ChannelItem.ChannelExtra();
                    _item.extra.containerid = _cursor.getString(_cursorIndexOfContainerid);
                    _item.extra.count = _cursor.getInt(_cursorIndexOfCount);
                    _item.extra.page = _cursor.getInt(_cursorIndexOfPage);
                    _item.extra.v_p = _cursor.getInt(_cursorIndexOfVP);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
