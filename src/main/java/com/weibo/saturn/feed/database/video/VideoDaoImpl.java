/*
 * Stores and reads video feed entries and their per-size stream records in two SQLite tables
 * through Room, keyed for reads and deletes by a channel pattern. Writes flatten a FeedItem and
 * its nested author, media, picture and action objects into one 44-column row of the video table,
 * and VideoSizeInfo objects into rows of videoSizeInfo. Reads rebuild the same nesting, leaving a
 * nested object null when all of its columns are null. Insert and delete run inside a database
 * transaction that commits only when the statement finishes without throwing. The two delete
 * statements are shared and must be acquired and released around each use.
 */
package com.weibo.saturn.feed.database.video;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.model.MediaInfo;
import com.weibo.saturn.feed.model.UserActionData;
import com.weibo.saturn.feed.model.VideoAuthor;
import com.weibo.saturn.feed.model.VideoAvatar;
import com.weibo.saturn.feed.model.VideoAvatarItem;
import com.weibo.saturn.feed.model.VideoSizeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method takes or returns whole objects, so callers never see column positions; the
 * insert column lists in the constructor and the column names in the query methods must stay in
 * step with each other and with the table schema.
 */
public class VideoDaoImpl extends VideoDao {
    /**
     * Database that owns the connection and the transaction calls each method makes.
     */
    private final RoomDatabase __db;
    /**
     * Writes one FeedItem as one video row, replacing any row it clashes with on a unique or
     * primary key.
     */
    private final EntityInsertionAdapter __insertionAdapterOfFeedItem;
    /**
     * Writes VideoSizeInfo rows; an id of 0 is sent to SQLite as NULL.
     */
    private final EntityInsertionAdapter __insertionAdapterOfVideoSizeInfo;
    /**
     * Reusable DELETE on videoSizeInfo by channel pattern; acquire before use and release
     * afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSizeInfo;
    /**
     * Reusable DELETE on video by channel pattern, handled the same way as the size-info
     * statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteVideo;
    /**
     * Builds the adapters and shared statements once; nothing runs against the database until a
     * method below is called.
     */
    public VideoDaoImpl(RoomDatabase database){
        this.__db = database;
        // Each bind call fills all 44 placeholders in the column order of createQuery, so adding
        // or moving a column means changing both places together.
        this.__insertionAdapterOfFeedItem = new EntityInsertionAdapter<FeedItem>(database){

            @Override
            public String createQuery() {
                // The column list has 44 names and the VALUES list 44 placeholders: 1 to 9 hold
                // feed fields, 10 to 17 the author, 18 to 42 the media info, of which 34 to 42 are
                // its three pictures, and 43 to 44 the user action flags.
                return "INSERT OR REPLACE INTO `video`(`mid`,`expo_id`,`recom_code`,`play_time`,`vid`,`channel`,`page`,`index`,`dateFrom`,`description`,`avatar_large`,`video_author_name`,`id`,`followers_desc`,`follower_count`,`following_count`,`follow`,`object_id`,`orgUrl`,`time`,`prefetch_type`,`duration`,`authorid`,`online_users`,`mp4_hd_url`,`title`,`online_users_number`,`mp4_sd_url`,`name`,`stream_url`,`prefetch_size`,`comments`,`attitudes`,`smallurl`,`smallwidth`,`smallheight`,`bigurl`,`bigwidth`,`bigheight`,`middleurl`,`middlewidth`,`middleheight`,`is_favour`,`is_collect`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final FeedItem value) {
                // Each String field is bound as NULL when absent, so it reads back as null instead
                // of as an empty string.
                if (value.mid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.mid);
                }
                if (value.expo_id == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.expo_id);
                }
                if (value.recom_code == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.recom_code);
                }
                if (value.play_time == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.play_time);
                }
                if (value.vid == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.vid);
                }
                if (value.channel == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.channel);
                }
                // Primitive fields have no null case and are always bound as numbers.
                stmt.bindLong(7, value.page);
                stmt.bindLong(8, value.index);
                if (value.dateFrom == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.dateFrom);
                }
                // Author fields go in columns 10 to 17. The author name goes in video_author_name
                // and the author id in the column named id, because the media info uses the column
                // name.
                final VideoAuthor userItem = value.user;
                if (userItem != null) {
                    if (userItem.description == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, userItem.description);
                    }
                    if (userItem.avatar_large == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, userItem.avatar_large);
                    }
                    if (userItem.name == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, userItem.name);
                    }
                    if (userItem.id == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, userItem.id);
                    }
                    if (userItem.followers_desc == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, userItem.followers_desc);
                    }
                    // The three counts are primitives, so a present author always leaves these
                    // columns non-null. Even an author whose strings are all null therefore reads
                    // back as an object, not as null.
                    stmt.bindLong(15, userItem.follower_count);
                    stmt.bindLong(16, userItem.following_count);
                    stmt.bindLong(17, userItem.follow);
                } else {
                    // An absent author nulls all eight of its columns, which is what queryVideos
                    // checks when it decides to leave user null.
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                }
                // Media fields go in columns 18 to 42 in a fixed order. For example, stream_url is
                // placeholder 30 and prefetch_size is placeholder 31.
                final MediaInfo mediaInfo = value.media_info;
                if (mediaInfo != null) {
                    if (mediaInfo.object_id == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, mediaInfo.object_id);
                    }
                    if (mediaInfo.orgUrl == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, mediaInfo.orgUrl);
                    }
                    // The time, prefetch_type and duration values are primitives, so a present
                    // MediaInfo always writes non-null values here and always reads back as an
                    // object.
                    stmt.bindLong(20, mediaInfo.time);
                    stmt.bindLong(21, mediaInfo.prefetch_type);
                    stmt.bindLong(22, mediaInfo.duration);
                    if (mediaInfo.authorid == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, mediaInfo.authorid);
                    }
                    if (mediaInfo.online_users == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindString(24, mediaInfo.online_users);
                    }
                    if (mediaInfo.mp4_hd_url == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, mediaInfo.mp4_hd_url);
                    }
                    if (mediaInfo.title == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, mediaInfo.title);
                    }
                    if (mediaInfo.online_users_number == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, mediaInfo.online_users_number);
                    }
                    if (mediaInfo.mp4_sd_url == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, mediaInfo.mp4_sd_url);
                    }
                    if (mediaInfo.name == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, mediaInfo.name);
                    }
                    if (mediaInfo.stream_url == null) {
                        stmt.bindNull(30);
                    } else {
                        stmt.bindString(30, mediaInfo.stream_url);
                    }
                    stmt.bindLong(31, mediaInfo.prefetch_size);
                    if (mediaInfo.comments == null) {
                        stmt.bindNull(32);
                    } else {
                        stmt.bindString(32, mediaInfo.comments);
                    }
                    if (mediaInfo.attitudes == null) {
                        stmt.bindNull(33);
                    } else {
                        stmt.bindString(33, mediaInfo.attitudes);
                    }
                    // The picture has no own columns; only its three items are stored, in columns
                    // 34 to 42. A picture whose three items are all null therefore writes nine
                    // NULLs and reads back as a null pic.
                    final VideoAvatar pic = mediaInfo.pic;
                    if (pic != null) {
                        // Each picture item takes three consecutive columns in the order url,
                        // width, height. Small uses 34 to 36, big uses 37 to 39 and middle uses 40
                        // to 42. Width and height are bound as strings.
                        final VideoAvatarItem pic_small = pic.pic_small;
                        if (pic_small != null) {
                            if (pic_small.url == null) {
                                stmt.bindNull(34);
                            } else {
                                stmt.bindString(34, pic_small.url);
                            }
                            if (pic_small.width == null) {
                                stmt.bindNull(35);
                            } else {
                                stmt.bindString(35, pic_small.width);
                            }
                            if (pic_small.height == null) {
                                stmt.bindNull(36);
                            } else {
                                stmt.bindString(36, pic_small.height);
                            }
                        } else {
                            stmt.bindNull(34);
                            stmt.bindNull(35);
                            stmt.bindNull(36);
                        }
                        // The big item sits before the middle item in the column list, so its
                        // columns come first even though middle is read after big below.
                        final VideoAvatarItem pic_big = pic.pic_big;
                        if (pic_big != null) {
                            if (pic_big.url == null) {
                                stmt.bindNull(37);
                            } else {
                                stmt.bindString(37, pic_big.url);
                            }
                            if (pic_big.width == null) {
                                stmt.bindNull(38);
                            } else {
                                stmt.bindString(38, pic_big.width);
                            }
                            if (pic_big.height == null) {
                                stmt.bindNull(39);
                            } else {
                                stmt.bindString(39, pic_big.height);
                            }
                        } else {
                            stmt.bindNull(37);
                            stmt.bindNull(38);
                            stmt.bindNull(39);
                        }
                        // The middle item takes the last three picture columns, 40 to 42.
                        final VideoAvatarItem pic_middle = pic.pic_middle;
                        if (pic_middle != null) {
                            if (pic_middle.url == null) {
                                stmt.bindNull(40);
                            } else {
                                stmt.bindString(40, pic_middle.url);
                            }
                            if (pic_middle.width == null) {
                                stmt.bindNull(41);
                            } else {
                                stmt.bindString(41, pic_middle.width);
                            }
                            if (pic_middle.height == null) {
                                stmt.bindNull(42);
                            } else {
                                stmt.bindString(42, pic_middle.height);
                            }
                        } else {
                            stmt.bindNull(40);
                            stmt.bindNull(41);
                            stmt.bindNull(42);
                        }
                    } else {
                        // A missing picture nulls all nine item columns together.
                        stmt.bindNull(34);
                        stmt.bindNull(35);
                        stmt.bindNull(36);
                        stmt.bindNull(37);
                        stmt.bindNull(38);
                        stmt.bindNull(39);
                        stmt.bindNull(40);
                        stmt.bindNull(41);
                        stmt.bindNull(42);
                    }
                } else {
                    // A missing MediaInfo nulls all of its columns from 18 to 42, including the
                    // picture columns, so every placeholder is still bound.
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                    stmt.bindNull(32);
                    stmt.bindNull(33);
                    stmt.bindNull(34);
                    stmt.bindNull(35);
                    stmt.bindNull(36);
                    stmt.bindNull(37);
                    stmt.bindNull(38);
                    stmt.bindNull(39);
                    stmt.bindNull(40);
                    stmt.bindNull(41);
                    stmt.bindNull(42);
                }
                // Action flags are the last two columns. Each boolean is stored as 1 for true and
                // 0 for false, and a missing action stores two NULLs.
                final UserActionData action = value.action;
                if (action != null) {
                    stmt.bindLong(43, action.is_favour ? 1 : 0);
                    stmt.bindLong(44, action.is_collect ? 1 : 0);
                } else {
                    stmt.bindNull(43);
                    stmt.bindNull(44);
                }
            }
        };
        // Column order here is id, videoInfoId, channel, label, size, bitrate. It must match
        // querySizeInfos, which reads the same six names.
        this.__insertionAdapterOfVideoSizeInfo = new EntityInsertionAdapter<VideoSizeInfo>(database){

            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so an object whose id was never
                // set does not store the literal value 0 as its id.
                return "INSERT OR REPLACE INTO `videoSizeInfo`(`id`,`videoInfoId`,`channel`,`label`,`size`,`bitrate`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final VideoSizeInfo value) {
                // Bound as a number even when 0. The SQL, not this code, decides whether the id is
                // kept.
                stmt.bindLong(1, value.id);
                if (value.videoInfoId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.videoInfoId);
                }
                if (value.channel == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.channel);
                }
                if (value.label == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.label);
                }
                // size and bitrate are primitives, so they are never NULL in the table.
                stmt.bindLong(5, value.size);
                stmt.bindLong(6, value.bitrate);
            }
        };
        // The channel argument is used as a LIKE pattern. SQLite treats % and _ in it as wildcards
        // and matches ASCII letters without regard to case.
        this.__preparedStmtOfDeleteSizeInfo = new SharedSQLiteStatement(database){

            @Override
            public String createQuery() {
                // Deletes every size-info row whose channel matches the pattern. For example,
                // "news%" removes rows for "news" and for "news_local".
                return "DELETE FROM videoSizeInfo where channel like ?";
            }
        };
        // Same pattern matching as the size-info delete, applied to the video table.
        this.__preparedStmtOfDeleteVideo = new SharedSQLiteStatement(database){

            @Override
            public String createQuery() {
                // Deleting videos does not touch videoSizeInfo; callers that want both cleared
                // call both delete methods.
                return "DELETE FROM video where channel like ?";
            }
        };
    }

    /**
     * Inserts or replaces one video row for the item and its nested objects.
     */
    @Override
    public void insertVideo(FeedItem feedItem) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfFeedItem.insert(feedItem);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * All items in the list are written in one transaction, so a failure on any item rolls back
     * every item in the list.
     */
    @Override
    public void insertSizeInfos(List<VideoSizeInfo> sizeInfos) {
        this.__db.beginTransaction();
        try {
            // The adapter runs the same compiled insert once per list element. An empty list
            // commits a transaction with no writes.
            this.__insertionAdapterOfVideoSizeInfo.insert(sizeInfos);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Removes size-info rows whose channel matches the given LIKE pattern.
     */
    @Override
    public void deleteSizeInfos(String channel) {
        // The shared statement is taken before the transaction and given back in finally, so it is
        // freed even when the delete throws.
        final SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteSizeInfo.acquire();
        this.__db.beginTransaction();
        try {
            // A null channel binds NULL, and channel LIKE NULL is never true, so nothing is
            // deleted.
            if (channel == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, channel);
            }
            // The count of deleted rows is returned by executeUpdateDelete but ignored here.
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Release comes after endTransaction so the statement is not handed out again while
            // this transaction is still open.
            this.__preparedStmtOfDeleteSizeInfo.release(stmt);
        }
    }

    /**
     * Removes video rows whose channel matches the pattern, following the same acquire,
     * transaction and release order as deleteSizeInfos.
     */
    @Override
    public void deleteVideos(String channel) {
        final SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteVideo.acquire();
        this.__db.beginTransaction();
        try {
            if (channel == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, channel);
            }
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Returns the shared statement for later calls, whether the delete committed or threw.
            this.__preparedStmtOfDeleteVideo.release(stmt);
        }
    }

    /**
     * Returns every size-info row whose channel matches the LIKE pattern, in the order SQLite
     * returns them, or an empty list when none match or the channel is null.
     */
    @Override
    public List<VideoSizeInfo> querySizeInfos(String channel) {
        int columnIndexOrThrow;
        int columnIndexOrThrow2;
        int columnIndexOrThrow3;
        int columnIndexOrThrow4;
        int columnIndexOrThrow5;
        // The 1 is the count of bind arguments the query needs. The query object comes from a pool
        // and is given back by release in finally.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from videoSizeInfo where channel like ?", 1);
        if (channel == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, channel);
        }
        // The read runs without an explicit transaction. The cursor must be closed before the
        // query is released.
        final Cursor query = this.__db.query(statement);
        try {
            // Column positions are looked up by name once before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if the table lacks a column, and the finally block
            // still closes the cursor.
            columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            columnIndexOrThrow2 = query.getColumnIndexOrThrow("videoInfoId");
            columnIndexOrThrow3 = query.getColumnIndexOrThrow("channel");
            columnIndexOrThrow4 = query.getColumnIndexOrThrow("label");
            columnIndexOrThrow5 = query.getColumnIndexOrThrow("size");
            final int columnIndexOrThrow6 = query.getColumnIndexOrThrow("bitrate");
            // The cursor's row count presizes the list so it does not grow during the loop.
            final ArrayList list = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                final VideoSizeInfo videoSizeInfo = new VideoSizeInfo();
                // The id is read as an int although it was bound as a long on insert.
                videoSizeInfo.id = query.getInt(columnIndexOrThrow);
                videoSizeInfo.videoInfoId = query.getString(columnIndexOrThrow2);
                videoSizeInfo.channel = query.getString(columnIndexOrThrow3);
                videoSizeInfo.label = query.getString(columnIndexOrThrow4);
                videoSizeInfo.size = query.getLong(columnIndexOrThrow5);
                videoSizeInfo.bitrate = query.getLong(columnIndexOrThrow6);
                list.add(videoSizeInfo);
            }
            // The finally block still runs after this return, so the cursor is closed and the
            // query released before the caller gets the list.
            return list;
        } finally {
            // Cursor and query are released on both the normal and the throwing path.
            query.close();
            statement.release();
        }
    }

    /**
     * Rebuilds FeedItems from video rows whose channel matches the LIKE pattern. Each row becomes
     * one item with nested author, media, picture and action objects, or null where all of that
     * object's columns are null.
     */
    @Override
    public List<FeedItem> queryVideos(String channel) {
        // A null channel binds NULL and, as with the deletes, matches no rows, which gives an
        // empty list.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from video where channel like ?", 1);
        if (channel == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, channel);
        }
        final Cursor query = this.__db.query(statement);
        try {
            // Positions 1 to 44 here follow the insert column list. The author id is read from
            // column "id" into columnIndexOrThrow13 and the media name from "name" into
            // columnIndexOrThrow29.
            final int columnIndexOrThrow = query.getColumnIndexOrThrow("mid");
            final int columnIndexOrThrow2 = query.getColumnIndexOrThrow("expo_id");
            final int columnIndexOrThrow3 = query.getColumnIndexOrThrow("recom_code");
            final int columnIndexOrThrow4 = query.getColumnIndexOrThrow("play_time");
            final int columnIndexOrThrow5 = query.getColumnIndexOrThrow("vid");
            final int columnIndexOrThrow6 = query.getColumnIndexOrThrow("channel");
            final int columnIndexOrThrow7 = query.getColumnIndexOrThrow("page");
            final int columnIndexOrThrow8 = query.getColumnIndexOrThrow("index");
            final int columnIndexOrThrow9 = query.getColumnIndexOrThrow("dateFrom");
            final int columnIndexOrThrow10 = query.getColumnIndexOrThrow("description");
            final int columnIndexOrThrow11 = query.getColumnIndexOrThrow("avatar_large");
            final int columnIndexOrThrow12 = query.getColumnIndexOrThrow("video_author_name");
            final int columnIndexOrThrow13 = query.getColumnIndexOrThrow("id");
            final int columnIndexOrThrow14 = query.getColumnIndexOrThrow("followers_desc");
            final int columnIndexOrThrow15 = query.getColumnIndexOrThrow("follower_count");
            final int columnIndexOrThrow16 = query.getColumnIndexOrThrow("following_count");
            final int columnIndexOrThrow17 = query.getColumnIndexOrThrow("follow");
            final int columnIndexOrThrow18 = query.getColumnIndexOrThrow("object_id");
            final int columnIndexOrThrow19 = query.getColumnIndexOrThrow("orgUrl");
            final int columnIndexOrThrow20 = query.getColumnIndexOrThrow("time");
            final int columnIndexOrThrow21 = query.getColumnIndexOrThrow("prefetch_type");
            final int columnIndexOrThrow22 = query.getColumnIndexOrThrow("duration");
            final int columnIndexOrThrow23 = query.getColumnIndexOrThrow("authorid");
            final int columnIndexOrThrow24 = query.getColumnIndexOrThrow("online_users");
            final int columnIndexOrThrow25 = query.getColumnIndexOrThrow("mp4_hd_url");
            final int columnIndexOrThrow26 = query.getColumnIndexOrThrow("title");
            final int columnIndexOrThrow27 = query.getColumnIndexOrThrow("online_users_number");
            final int columnIndexOrThrow28 = query.getColumnIndexOrThrow("mp4_sd_url");
            final int columnIndexOrThrow29 = query.getColumnIndexOrThrow("name");
            final int columnIndexOrThrow30 = query.getColumnIndexOrThrow("stream_url");
            final int columnIndexOrThrow31 = query.getColumnIndexOrThrow("prefetch_size");
            final int columnIndexOrThrow32 = query.getColumnIndexOrThrow("comments");
            final int columnIndexOrThrow33 = query.getColumnIndexOrThrow("attitudes");
            final int columnIndexOrThrow34 = query.getColumnIndexOrThrow("smallurl");
            final int columnIndexOrThrow35 = query.getColumnIndexOrThrow("smallwidth");
            final int columnIndexOrThrow36 = query.getColumnIndexOrThrow("smallheight");
            final int columnIndexOrThrow37 = query.getColumnIndexOrThrow("bigurl");
            final int columnIndexOrThrow38 = query.getColumnIndexOrThrow("bigwidth");
            final int columnIndexOrThrow39 = query.getColumnIndexOrThrow("bigheight");
            final int columnIndexOrThrow40 = query.getColumnIndexOrThrow("middleurl");
            final int columnIndexOrThrow41 = query.getColumnIndexOrThrow("middlewidth");
            final int columnIndexOrThrow42 = query.getColumnIndexOrThrow("middleheight");
            final int columnIndexOrThrow43 = query.getColumnIndexOrThrow("is_favour");
            final int columnIndexOrThrow44 = query.getColumnIndexOrThrow("is_collect");
            // Presized from the cursor count; each row adds exactly one FeedItem.
            final ArrayList list = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // An embedded object stays null when all of its columns are null.
                VideoAuthor user_info;
                // The author is rebuilt only if any of columns 10 to 17 holds a value. Because
                // insert writes the three counts as numbers, any row written with a non-null
                // author passes this check.
                if (query.isNull(columnIndexOrThrow10) && query.isNull(columnIndexOrThrow11) && query.isNull(columnIndexOrThrow12) && query.isNull(columnIndexOrThrow13) && query.isNull(columnIndexOrThrow14) && query.isNull(columnIndexOrThrow15) && query.isNull(columnIndexOrThrow16) && query.isNull(columnIndexOrThrow17)) {
                    user_info = null;
                } else {
                    user_info = new VideoAuthor();
                    user_info.description = query.getString(columnIndexOrThrow10);
                    user_info.avatar_large = query.getString(columnIndexOrThrow11);
                    user_info.name = query.getString(columnIndexOrThrow12);
                    user_info.id = query.getString(columnIndexOrThrow13);
                    user_info.followers_desc = query.getString(columnIndexOrThrow14);
                    user_info.follower_count = query.getLong(columnIndexOrThrow15);
                    user_info.following_count = query.getLong(columnIndexOrThrow16);
                    user_info.follow = query.getInt(columnIndexOrThrow17);
                }
                MediaInfo media_info;
                // MediaInfo is null only when all of columns 18 to 42 are NULL, the picture
                // columns included, which matches the all-NULL write for a missing MediaInfo.
                if (query.isNull(columnIndexOrThrow18) && query.isNull(columnIndexOrThrow19) && query.isNull(columnIndexOrThrow20) && query.isNull(columnIndexOrThrow21) && query.isNull(columnIndexOrThrow22) && query.isNull(columnIndexOrThrow23) && query.isNull(columnIndexOrThrow24) 
                        && query.isNull(columnIndexOrThrow25) && query.isNull(columnIndexOrThrow26) && query.isNull(columnIndexOrThrow27) && query.isNull(columnIndexOrThrow28) && query.isNull(columnIndexOrThrow29) && query.isNull(columnIndexOrThrow30) && query.isNull(columnIndexOrThrow31) && query.isNull(columnIndexOrThrow32) && query.isNull(columnIndexOrThrow33) 
                        && query.isNull(columnIndexOrThrow34) && query.isNull(columnIndexOrThrow35) && query.isNull(columnIndexOrThrow36) && query.isNull(columnIndexOrThrow37) && query.isNull(columnIndexOrThrow38) && query.isNull(columnIndexOrThrow39) && query.isNull(columnIndexOrThrow40) && query.isNull(columnIndexOrThrow41) 
                                && query.isNull(columnIndexOrThrow42)) {
                    media_info = null;
                } else {
                    VideoAvatar pic;
                    // The picture is rebuilt only if one of its nine item columns has a value. For
                    // example, a stored small item with only a url gives a pic whose pic_big and
                    // pic_middle are null.
                    if (query.isNull(columnIndexOrThrow34) && query.isNull(columnIndexOrThrow35) && query.isNull(columnIndexOrThrow36) && query.isNull(columnIndexOrThrow37) && query.isNull(columnIndexOrThrow38) && query.isNull(columnIndexOrThrow39) && query.isNull(columnIndexOrThrow40) 
                            && query.isNull(columnIndexOrThrow41) && query.isNull(columnIndexOrThrow42)) {
                        pic = null;
                    } else {
                        VideoAvatarItem pic_small;
                        // Each item is checked on its own three columns, so each of the three can
                        // be null independently inside a non-null picture.
                        if (query.isNull(columnIndexOrThrow34) && query.isNull(columnIndexOrThrow35) && query.isNull(columnIndexOrThrow36)) {
                            pic_small = null;
                        } else {
                            pic_small = new VideoAvatarItem();
                            pic_small.url = query.getString(columnIndexOrThrow34);
                            pic_small.width = query.getString(columnIndexOrThrow35);
                            pic_small.height = query.getString(columnIndexOrThrow36);
                        }
                        VideoAvatarItem pic_big;
                        if (query.isNull(columnIndexOrThrow37) && query.isNull(columnIndexOrThrow38) && query.isNull(columnIndexOrThrow39)) {
                            pic_big = null;
                        } else {
                            pic_big = new VideoAvatarItem();
                            pic_big.url = query.getString(columnIndexOrThrow37);
                            pic_big.width = query.getString(columnIndexOrThrow38);
                            pic_big.height = query.getString(columnIndexOrThrow39);
                        }
                        final VideoAvatarItem pic_middle;
                        if (query.isNull(columnIndexOrThrow40) && query.isNull(columnIndexOrThrow41) && query.isNull(columnIndexOrThrow42)) {
                            pic_middle = null;
                        } else {
                            pic_middle = new VideoAvatarItem();
                            pic_middle.url = query.getString(columnIndexOrThrow40);
                            pic_middle.width = query.getString(columnIndexOrThrow41);
                            pic_middle.height = query.getString(columnIndexOrThrow42);
                        }
                        pic = new VideoAvatar();
                        pic.pic_small = pic_small;
                        pic.pic_big = pic_big;
                        pic.pic_middle = pic_middle;
                    }
                    // pic is built before the MediaInfo it is attached to, and is null when its
                    // nine columns were all NULL.
                    media_info = new MediaInfo();
                    media_info.object_id = query.getString(columnIndexOrThrow18);
                    media_info.orgUrl = query.getString(columnIndexOrThrow19);
                    media_info.time = query.getLong(columnIndexOrThrow20);
                    media_info.prefetch_type = query.getInt(columnIndexOrThrow21);
                    media_info.duration = query.getLong(columnIndexOrThrow22);
                    media_info.authorid = query.getString(columnIndexOrThrow23);
                    media_info.online_users = query.getString(columnIndexOrThrow24);
                    media_info.mp4_hd_url = query.getString(columnIndexOrThrow25);
                    media_info.title = query.getString(columnIndexOrThrow26);
                    media_info.online_users_number = query.getString(columnIndexOrThrow27);
                    media_info.mp4_sd_url = query.getString(columnIndexOrThrow28);
                    media_info.name = query.getString(columnIndexOrThrow29);
                    media_info.stream_url = query.getString(columnIndexOrThrow30);
                    media_info.prefetch_size = query.getLong(columnIndexOrThrow31);
                    media_info.comments = query.getString(columnIndexOrThrow32);
                    media_info.attitudes = query.getString(columnIndexOrThrow33);
                    media_info.pic = pic;
                }
                final UserActionData action;
                // The action is null only when both flag columns are NULL. If just one is set, the
                // NULL one reads as false.
                if (query.isNull(columnIndexOrThrow43) && query.isNull(columnIndexOrThrow44)) {
                    action = null;
                } else {
                    action = new UserActionData();
                    boolean is_collect = true;
                    // Any non-zero value reads as true, so the 1 and 0 written by insert
                    // round-trip to true and false.
                    action.is_favour = (query.getInt(columnIndexOrThrow43) != 0);
                    // is_collect starts true and becomes false only on 0, which gives the same
                    // result as the is_favour test above.
                    if (query.getInt(columnIndexOrThrow44) == 0) {
                        is_collect = false;
                    }
                    action.is_collect = is_collect;
                }
                // The top-level fields come straight from columns 1 to 9, and the three nested
                // objects built above are attached afterwards.
                final FeedItem item = new FeedItem();
                item.mid = query.getString(columnIndexOrThrow);
                item.expo_id = query.getString(columnIndexOrThrow2);
                item.recom_code = query.getString(columnIndexOrThrow3);
                item.play_time = query.getString(columnIndexOrThrow4);
                item.vid = query.getString(columnIndexOrThrow5);
                item.channel = query.getString(columnIndexOrThrow6);
                item.page = query.getInt(columnIndexOrThrow7);
                item.index = query.getInt(columnIndexOrThrow8);
                item.dateFrom = query.getString(columnIndexOrThrow9);
                // A null author, media or action means the row held no values for that object.
                item.user = user_info;
                item.media_info = media_info;
                item.action = action;
                list.add(item);
            }
            // As in querySizeInfos, the cursor and query are released in finally after the list is
            // built.
            return list;
        } finally {
            // Closing the cursor first and then releasing the query puts the query back in the
            // pool only after nothing reads from it.
            query.close();
            statement.release();
        }
    }
}
