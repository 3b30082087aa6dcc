/*
 * Keeps emoticon state in static collections shared by every caller, and keeps the recently used
 * list both in memory and in the emotion database. addRecentEmotion moves an emotion to the front
 * and trims the list. syncRecentEmotions rewrites the table from that list on a pool thread.
 * loadRecentEmotions fills the list from the table, but only when the list is empty.
 */
package com.weibo.saturn.framework.widget.emotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.weibo.saturn.core.common.exttask.ExtendedAsyncTask;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 管理所有表情包数据和缓存工作
 */
public class EmotionManager {

    public static HashMap<String, Emotion> emotionsByName = new HashMap<>();

    public static SparseArray<Emotion> emotionsById = new SparseArray<>();

    public static ArrayList<EmotionPackage> emotionPackages = new ArrayList<EmotionPackage>();

    public static ArrayList<EmotionPackage> extendedPackages = new ArrayList<EmotionPackage>();

    public static ArrayList<Emotion> recentEmotions

            = new ArrayList<>();

    public static void addRecentEmotion(Emotion target) {
        // Every element equal to target under Emotion.equals (same valid resId, or same simplified
        // name) is removed so that target ends up in the list once. iterator.remove is used to
        // avoid a ConcurrentModificationException.
        Iterator<Emotion> iterator = recentEmotions.iterator();
        while (iterator.hasNext()) {
            Emotion emotion = iterator.next();
            if (target.equals(emotion)) {
                iterator.remove();
            }
        }

        // The most recent emotion goes to index 0.
        recentEmotions.add(0, target);

        // Removes one element past the cap of 20. Example: a 20-item list without target grows to
        // 21, and the item at index 20 is dropped, leaving 20.
        if (recentEmotions.size() > 20) {
            recentEmotions.remove(recentEmotions.get(20));
        }
    }

    public static void syncRecentEmotions() {
        // The database work runs on a pool thread rather than the caller's thread.
        ThreadPoolManager.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
                EmotionDataBase userDatabase =databaseManager.createDatabase(EmotionDataBase.class,"emotion");
                EmotionDao emotionDao = userDatabase.getEmotionDao();
                // Every stored row is deleted, each in its own transaction, before reinserting.
                // This makes emotions no longer in the recent list disappear from the table.
                List<Emotion> oldList = emotionDao.getAllEmotions();
                if(oldList != null && oldList.size() > 0){
                    for(Emotion item : oldList){
                        emotionDao.delete(item);
                    }
                }
                if (null != recentEmotions && recentEmotions.size() > 0) {
                    for (int index = 0; index < recentEmotions.size(); index++) {
                        Emotion item = recentEmotions.get(index);
                        // Setting position to the index makes getAllEmotions return rows in list
                        // order. This also changes the in-memory Emotion objects.
                        item.setPosition(index);
                        emotionDao.insert(item);
                    }
                }
            }
        });

    }

    public static void loadRecentEmotions(){
        LoadRecentEmotionTask loadRecentEmotionTask = new LoadRecentEmotionTask();
        ThreadPoolManager.getInstance().execute(loadRecentEmotionTask);
    }

    public static class LoadRecentEmotionTask extends ExtendedAsyncTask<Object, Object, Object> {

        @Override
        public Object doInBackground(Object... params) {
            // The list is loaded only when the in-memory list is empty, so a list already built in
            // this process is not replaced by stored data.
            if(recentEmotions == null || recentEmotions.size() <= 0){
                DatabaseManager databaseManager = ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
                EmotionDataBase userDatabase =databaseManager.createDatabase(EmotionDataBase.class,"emotion");
                EmotionDao emotionDao = userDatabase.getEmotionDao();
                // The static reference is replaced by the DAO's list. The cast holds because
                // EmotionDaoImpl.getAllEmotions builds an ArrayList.
                recentEmotions = (ArrayList<Emotion>)emotionDao.getAllEmotions();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }

    /**
     * -1 marks a missing resource id, the same value as Emotion's default. A null argument throws
     * NullPointerException on unboxing.
     */
    public static boolean isInvalidResId(Integer res) {
        return res.intValue() == -1;
    }

    /**
     * Returns null when the emotion has no local path; otherwise it decodes the file and wraps the
     * bitmap in a drawable.
     */
    public static Drawable loadDrawable(Emotion emotion) {
        Drawable drawable = null;
        String filePath = emotion.getLocalPath();
        if(!TextUtils.isEmpty(filePath)){
            Bitmap bitmap = null;
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(filePath);
            }

            drawable = new BitmapDrawable(bitmap);
        }
        return drawable;
    }

    public static EmotionPackage getRecentPackage(Context context) {
        EmotionPackage recentEmotionPackage = new EmotionPackage();
        recentEmotionPackage.setPackageId("com.sina.recent");
        recentEmotionPackage.setDisplayOnly(false);
        // The package gets a shallow copy of the list, so later changes to recentEmotions do not
        // change its list, but the Emotion objects themselves are shared.
        recentEmotionPackage.setEmotions((ArrayList<Emotion>) recentEmotions.clone());
        recentEmotionPackage.setName("emotion_recent");
        return recentEmotionPackage;
    }
}
