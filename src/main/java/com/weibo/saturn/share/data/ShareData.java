/*
 * Describes what is being shared. Subclasses supply the title, description, URL, image URL,
 * payload and action name. The base class keeps a context, an optional thumbnail and a Bundle of
 * boolean extras. Extras let callers pass flags such as removeVideo to actions without adding
 * fields.
 */
package com.weibo.saturn.share.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * 分享数据
 */

public abstract class ShareData {

    private Context context;
    private Bitmap thumbnail;//缩略图
    private Bundle extras;

    public ShareData(Context context) {
        this.context = context;
        extras = new Bundle();
    }

    public Context getContext() {
        return context;
    }

    /**
     * 分享标题
     */
    public abstract String getTitle();

    /**
     * 分享内容
     */
    public abstract String getDescription();

    /**
     * 分享URL
     */
    public abstract String getUrl();

    /**
     * 分享图片URL
     */
    public abstract String getImageUrl();

    /**
     * 分享对象
     */
    public abstract Object getPayload();

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /**
     * Returns false for keys that were never put, so an absent flag behaves as false.
     */
    public boolean getExtraBoolean(String key) {
        return extras.getBoolean(key, false);
    }

    public void putExtraBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
    }

    public abstract String getActionName();
}
