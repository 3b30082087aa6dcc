/*
 * Supplies fixed share content for the app itself rather than a video. It returns a constant
 * title, description and download page URL, and null for the image URL and payload. The thumbnail
 * is decoded from the app logo resource.
 */
package com.weibo.saturn.share.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syrenor.saturn.R;
import com.weibo.saturn.framework.base.ApolloApplication;

public class DefaultShareData extends ShareData {

    public DefaultShareData(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return "分享薯条视频啦";
    }

    @Override
    public String getDescription() {
        return "薯条视频很有意思，大家开来看看啊";
    }

    @Override
    public String getUrl() {
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.syrenor.saturn";
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public Object getPayload() {
        // A null payload means actions that cast it to FeedItem, such as favorite, dislike or
        // report, cannot run on this data.
        return null;
    }

    @Override
    public Bitmap getThumbnail() {
        // Decodes a new Bitmap on every call and ignores any thumbnail passed to setThumbnail.
        return BitmapFactory.decodeResource(ApolloApplication.getContext().getResources(), R.mipmap.ic_logo);
    }

    @Override
    public String getActionName() {
        return "分享应用";
    }
}
