/*
 * Holds one emoticon: names in three languages, a drawable resource id, an image file path, a sort
 * position and a description string. Instances are serializable and are stored as rows of the
 * emotion table, where resId is the primary key.
 */
package com.weibo.saturn.framework.widget.emotion;

import android.text.TextUtils;

import java.io.Serializable;

public class Emotion implements Serializable {

    private String chsName;

    private String chtName;

    private String enName;

    /**
     * Sort key for stored rows: getAllEmotions orders by it ascending, and syncRecentEmotions sets
     * it to the emotion's index in the recent list.
     */
    private int position = 0;

    /**
     * -1 means no resource id; equals never matches two emotions on a resId of -1.
     */
    private int resId = -1;


    private String localPath;

    private String recentEmotionDes;

    public Emotion() {
    }

    public Emotion(String chsName, String chtName, String enName, int resid) {
        this.chsName = chsName;
        this.chtName = chtName;
        this.enName = enName;
        this.resId = resid;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setChsName(String chsName) {
        this.chsName = chsName;
    }

    public void setChtName(String chtName) {
        this.chtName = chtName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getChsName() {
        return chsName;
    }

    public String getChtName() {
        return chtName;
    }

    public String getEnName() {
        return enName;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int Id) {
        resId = Id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRecentEmotionDes() {
        return recentEmotionDes;
    }

    public void setRecentEmotionDes(String recentEmotionDes) {
        this.recentEmotionDes = recentEmotionDes;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when both resIds are the same and not -1, or when the other's simplified name is
        // non-empty and equals this one's. Because && binds tighter than ||, the name test stands
        // on its own. Example: resIds 5 and 5 match whatever the names are; two emotions with
        // resId -1 match only if their simplified names match.
        if (obj != null && obj instanceof Emotion) {
            Emotion emotion = (Emotion) obj;
            return emotion.getResId() == resId && emotion.getResId() != -1 && resId != -1
                    || (!TextUtils.isEmpty(emotion.getChsName()) && emotion.getChsName().equals(getChsName()));
        }
        return false;
    }
}
