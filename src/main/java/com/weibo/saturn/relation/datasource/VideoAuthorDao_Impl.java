/*
 * Implements the author store on a Room database, mapping each VideoAuthor to one row of the
 * videoAuthor table and back. The constructor builds reusable statement helpers, all bound to the
 * same database. insert and deleteAll each open and end their own transaction, while getAll reads
 * every row through a cursor. A caller that clears and then refills the table, as the follow
 * manager does, therefore gets several separate commits rather than one.
 */
package com.weibo.saturn.relation.datasource;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.weibo.saturn.feed.model.VideoAuthor;

import java.util.ArrayList;
import java.util.List;

public class VideoAuthorDao_Impl implements VideoAuthorDao {
    /**
     * Database that every statement here runs against, and whose transactions wrap the writes.
     */
    private final RoomDatabase __db;
    /**
     * Builds and binds the INSERT OR REPLACE statement for one author per call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfVideoAuthor;
    /**
     * Binds only the author's id, to target a single row by primary key.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVideoAuthor;
    /**
     * One compiled DELETE statement shared across calls; it must be acquired before use and
     * released afterwards, as deleteAll does.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public VideoAuthorDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVideoAuthor = new EntityInsertionAdapter<VideoAuthor>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means an author whose id already exists overwrites that row instead
                // of failing, because id is the primary key. The eight placeholders are bound by
                // position in bind below, so this column order and those indexes must stay in
                // step.
                return "INSERT OR REPLACE INTO `videoAuthor`(`description`,`avatar_large`,`video_author_name`,`id`,`followers_desc`,`follower_count`,`following_count`,`follow`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoAuthor value) {
                // Placeholder indexes are 1-based and follow the column list above, so description
                // is 1 and follow is 8. Null text fields go in as SQL NULL.
                if (value.description == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.description);
                }
                if (value.avatar_large == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.avatar_large);
                }
                if (value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }
                if (value.id == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.id);
                }
                if (value.followers_desc == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.followers_desc);
                }
                // The counts and the follow flag are primitives, so they are always bound as
                // integers and never as NULL.
                stmt.bindLong(6, value.follower_count);
                stmt.bindLong(7, value.following_count);
                stmt.bindLong(8, value.follow);
            }
        };
        this.__deletionAdapterOfVideoAuthor = new EntityDeletionOrUpdateAdapter<VideoAuthor>(__db) {
            @Override
            public String createQuery() {
                // Removes at most one row: the one whose primary key equals the entity's id.
                return "DELETE FROM `videoAuthor` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoAuthor value) {
                // A null id binds NULL, and "id = NULL" is never true in SQL, so no row is deleted
                // in that case.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Unconditional delete that clears every stored author.
                final String _query = "DELETE FROM videoAuthor";
                return _query;
            }
        };
    }

    @Override
    public void insert(VideoAuthor author) {
        // setTransactionSuccessful must run before endTransaction; if the insert throws first,
        // endTransaction rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfVideoAuthor.insert(author);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so the shared statement is returned even when the delete fails.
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
    public List<VideoAuthor> getAll() {
        // Selects every column; the cursor indexes below are looked up by name, so the column
        // order of SELECT * does not matter.
        final String _sql = "select * from videoAuthor";
        // Takes zero bound arguments; the pooled query object is given back in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // getColumnIndexOrThrow throws if a column is missing instead of returning -1, so a
            // schema mismatch fails here rather than reading wrong columns.
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAvatarLarge = _cursor.getColumnIndexOrThrow("avatar_large");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("video_author_name");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFollowersDesc = _cursor.getColumnIndexOrThrow("followers_desc");
            final int _cursorIndexOfFollowerCount = _cursor.getColumnIndexOrThrow("follower_count");
            final int _cursorIndexOfFollowingCount = _cursor.getColumnIndexOrThrow("following_count");
            final int _cursorIndexOfFollow = _cursor.getColumnIndexOrThrow("follow");
            // Presized to the row count; an empty table yields an empty list, never null.
            final List<VideoAuthor> _result = new ArrayList<VideoAuthor>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final VideoAuthor _item;
                _item = new VideoAuthor();
                _item.description = _cursor.getString(_cursorIndexOfDescription);
                _item.avatar_large = _cursor.getString(_cursorIndexOfAvatarLarge);
                // The name field maps to the column video_author_name, not name.
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.id = _cursor.getString(_cursorIndexOfId);
                _item.followers_desc = _cursor.getString(_cursorIndexOfFollowersDesc);
                _item.follower_count = _cursor.getLong(_cursorIndexOfFollowerCount);
                _item.following_count = _cursor.getLong(_cursorIndexOfFollowingCount);
                // follow is read as an int, while the two counts are read as longs.
                _item.follow = _cursor.getInt(_cursorIndexOfFollow);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is released, on both normal and
            // exceptional exits.
            _cursor.close();
            _statement.release();
        }
    }
}
