/*
 * Keeps at most one open playback log record in static fields. startLog opens it from a media
 * object and the guest user, addLog and countSeek add to it while it is open, and finishLog closes
 * it. On close the record goes to LogReporter only when value_play_duration is present and not
 * "0"; otherwise it is dropped. Calls made while no record is open do nothing.
 */
package com.weibo.saturn.video.tracking;

import android.text.TextUtils;
import android.util.Log;

import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.video.model.MediaDataObject;
import com.weibo.saturn.wbfunction.model.WeiboGuestUser;
import com.weibo.saturn.wbfunction.utils.GuestUserManager;

/**
 * 日志管理类
 */
public class ActLogManager {

    /**
     * Null between finishLog and the next startLog; seekCount is reset together with it.
     */
    private static LogEvent currentLog = null;
    private static int seekCount = 0;

    public static void addLog(String key, String value) {
        // A repeated key replaces the earlier value in the record's bundle.
        if (currentLog != null) {
            currentLog.addString(key, value);
            Log.v("zxs", "\u6dfb\u52a0\u65e5\u5fd7 " + key + ": " + value);
        }
    }

    public static void finishLog() {

        if (currentLog != null) {
            Object object = currentLog.getValue("value_play_duration");
            // String.valueOf makes an int 0 and a string "0" both count as no playback: a duration
            // of "12" is pushed, while "0" or a missing value is discarded.
            if (object != null && !"0".equals(String.valueOf(object))) {
                // Added just before pushing, so it counts every countSeek call since startLog.
                addLog("seek_count", String.valueOf(seekCount));
                LogReporter.pushLog(currentLog);
                currentLog = null;
                seekCount = 0;
            } else {
                // The unplayed record is dropped, but state still resets so the next startLog can
                // open a new one.
                currentLog = null;
                seekCount = 0;
            }
        }
    }

    public static void countSeek() {
        if (currentLog != null) {
            seekCount++;
        }
    }

    public static void startLog(MediaDataObject mediaDataObject) {
        // A second startLog before finishLog keeps the first record and ignores the new media
        // object.
        if (currentLog == null) {
            currentLog = new LogEvent("actlog");
            WeiboGuestUser guestUser = GuestUserManager.getGuestUser(ApolloApplication.getSysCore());
            currentLog.addInt("act_code", 799);
            // objectid is written without a check, so mediaDataObject must be non-null.
            currentLog.addString("objectid", mediaDataObject.objectId);
            if (!TextUtils.isEmpty(mediaDataObject.mid)) {
                currentLog.addString("mid", mediaDataObject.mid);
            }
            if (!TextUtils.isEmpty(mediaDataObject.expo_id)) {
                currentLog.addString("expo_id", mediaDataObject.expo_id);
            }
            if (!TextUtils.isEmpty(mediaDataObject.recom_code)) {
                currentLog.addString("recom_code", mediaDataObject.recom_code);
            }
            if (!TextUtils.isEmpty(mediaDataObject.dateFrom)) {
                currentLog.addString("dateFrom", mediaDataObject.dateFrom);
            }
            if (!TextUtils.isEmpty(mediaDataObject.channel)) {
                currentLog.addString("channel", mediaDataObject.channel);
            }
            if (!TextUtils.isEmpty(String.valueOf(mediaDataObject.page))) {
                currentLog.addString("page", String.valueOf(mediaDataObject.page));
            }
            // isRecommend true gives "70%_recommend", false gives "normal_recommend".
            if (mediaDataObject.isRecommend) {
                currentLog.addString("play_position", "70%_recommend");
            } else {
                currentLog.addString("play_position", "normal_recommend");
            }
            if (!TextUtils.isEmpty(String.valueOf(mediaDataObject.index))) {
                currentLog.addString("index", String.valueOf(mediaDataObject.index));
            }
            // gsid and uid are only added when a guest user is returned.
            if (guestUser != null) {
                currentLog.addString("gsid", guestUser.gsid);
                currentLog.addString("uid", guestUser.uid);
            }
        }
    }
}
