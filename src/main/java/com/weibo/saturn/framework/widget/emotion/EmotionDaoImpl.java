/*
 * Implements EmotionDao over a Room database that holds the emotion table. Each insert or delete
 * runs in its own transaction through a prebuilt statement adapter, which binds Emotion fields to
 * positional parameters. Reads map every cursor row back into a new Emotion. The column names used
 * here must match the table created by EmotionDataBase_Impl.
 */
package com.weibo.saturn.framework.widget.emotion;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class EmotionDaoImpl implements EmotionDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    public EmotionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Emotion>(database) {
            @Override
            public String createQuery() {
                // Because resId is the primary key, inserting an emotion whose resId is already
                // stored overwrites that row instead of failing. Parameters 1 to 7 must stay in
                // the same order as the bind calls below.
                return "INSERT OR REPLACE INTO `emotion`(`chsName`,`chtName`,`enName`,`position`,`resId`,`localPath`,`recentEmotionDes`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Emotion value) {
                if (value.getChsName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getChsName());
                }
                if (value.getChtName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getChtName());
                }
                if (value.getEnName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEnName());
                }
                stmt.bindLong(4, value.getPosition());
                stmt.bindLong(5, value.getResId());
                if (value.getLocalPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLocalPath());
                }
                if (value.getRecentEmotionDes() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getRecentEmotionDes());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Emotion>(database) {
            @Override
            public String createQuery() {
                // Rows are matched on resId alone, so every other field of the passed Emotion is
                // ignored.
                return "DELETE FROM `emotion` WHERE `resId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Emotion value) {
                stmt.bindLong(1, value.getResId());
            }
        };
    }

    @Override
    public void insert(Emotion emotion) {
        // endTransaction in finally commits only if setTransactionSuccessful was reached, so an
        // exception from insert rolls the write back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(emotion);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(Emotion emotion) {
        // Same commit-or-roll-back pattern as insert: an exception from handle skips
        // setTransactionSuccessful and the delete is undone.
        database.beginTransaction();
        try {
            deletionAdapter.handle(emotion);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Emotion> getAllEmotions() {
        // Rows are ordered by position ascending, so the list comes back in the order
        // syncRecentEmotions wrote it. The query has no bind arguments, hence 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from emotion order by position asc", 0);
        final Cursor _cursor = database.query(_statement);
        try {
            // Column indexes are resolved once before the loop. getColumnIndexOrThrow throws if
            // the table lacks a column.
            final int _cursorIndexOfChsName = _cursor.getColumnIndexOrThrow("chsName");
            final int _cursorIndexOfChtName = _cursor.getColumnIndexOrThrow("chtName");
            final int _cursorIndexOfEnName = _cursor.getColumnIndexOrThrow("enName");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfResId = _cursor.getColumnIndexOrThrow("resId");
            final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            final int _cursorIndexOfRecentEmotionDes = _cursor.getColumnIndexOrThrow("recentEmotionDes");
            // Capacity is the row count. An empty table yields an empty list, not null.
            final List<Emotion> _result = new ArrayList<Emotion>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Emotion _item;
                _item = new Emotion();
                final String _tmpChsName;
                _tmpChsName = _cursor.getString(_cursorIndexOfChsName);
                _item.setChsName(_tmpChsName);
                final String _tmpChtName;
                _tmpChtName = _cursor.getString(_cursorIndexOfChtName);
                _item.setChtName(_tmpChtName);
                final String _tmpEnName;
                _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                _item.setEnName(_tmpEnName);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                _item.setPosition(_tmpPosition);
                final int _tmpResId;
                _tmpResId = _cursor.getInt(_cursorIndexOfResId);
                _item.setResId(_tmpResId);
                final String _tmpLocalPath;
                _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                _item.setLocalPath(_tmpLocalPath);
                final String _tmpRecentEmotionDes;
                _tmpRecentEmotionDes = _cursor.getString(_cursorIndexOfRecentEmotionDes);
                _item.setRecentEmotionDes(_tmpRecentEmotionDes);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query in finally frees both even if
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
