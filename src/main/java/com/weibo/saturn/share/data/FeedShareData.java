/*
 * Supplies share data taken from one FeedItem. The title is the media name and the description is
 * the media title. The link joins the server's share base, the user's passbook, "_" and the video
 * id, then adds a time stamp.
 */
package com.weibo.saturn.share.data;

import android.content.Context;

import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.common.MediaUtils;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.common.network.config.RequestConfigManager;

public class FeedShareData extends ShareData {

    /**
     * Must be set before any getter is called, or each getter throws on null.
     */
    private FeedItem feedItem;

    public FeedShareData(Context context) {
        super(context);
    }

    public void setFeedItem(FeedItem feedItem) {
        this.feedItem = feedItem;
    }

    @Override
    public String getTitle() {
        return feedItem.media_info.name;
    }

    @Override
    public String getDescription() {
        return feedItem.media_info.title;
    }

    @Override
    public String getImageUrl() {
        return MediaUtils.getImageUrl(feedItem.media_info);
    }

    @Override
    public String getUrl() {
        // With passbook "p" and vid "9", this gives base + "p_9?time=<millis>&os=android". The
        // time value differs on each call, so two calls give different links.
        return RequestConfigManager.getInstance().getShareUrl() +
                AccountManager.getCurrentUser().getPassbook()
                + "_"
                + feedItem.vid
                + "?time=" + System.currentTimeMillis()
                + "&os=android";
    }

    @Override
    public Object getPayload() {
        return feedItem;
    }

    @Override
    public String getActionName() {
        return "分享视频";
    }
}
