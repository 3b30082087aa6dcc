/*
 * Entry points that wrap a feed item (or default data) into share data, build the channels and
 * open the share dialog. The feed variant also starts an asynchronous Glide load of the cover
 * image. The dialog is opened without waiting for that load, so the thumbnail is set on the share
 * data only when the bitmap arrives.
 */
package com.weibo.saturn.share;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.weibo.saturn.common.MediaUtils;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.share.data.DefaultShareData;
import com.weibo.saturn.share.data.FeedShareData;

public class ShareLauncher {

    public static void share(ApolloProvider appContext, FeedItem feedItem, final int panelType, boolean removeUnlikeNow) {
        final FeedShareData trans = new FeedShareData(appContext.getApolloCore().currentContext);
        // Stores removeUnlikeNow under the "removeVideo" extra so later actions can read it from
        // the share data.
        trans.putExtraBoolean("removeVideo", removeUnlikeNow);
        trans.setFeedItem(feedItem);

        // The load is asynchronous: the dialog below opens immediately, and an action used before
        // onResourceReady runs finds no thumbnail set by this code.
        Glide.with(appContext.getApolloCore().currentContext)
                .load(MediaUtils.getImageUrl(feedItem.media_info))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        trans.setThumbnail(resource);
                    }
                });
        // Passing appContext gives the builder a non-null context for the video channel's
        // DislikeAction.
        ShareChannelBuilder shareBuilder = new ShareChannelBuilder(trans,panelType,appContext);
        shareBuilder.showDialog();
    }

    /**
     * Same as the four-argument form with removeUnlikeNow fixed to true.
     */
    public static void share(ApolloProvider appContext, FeedItem feedItem, final int panelType) {
        share(appContext, feedItem,panelType, true);
    }

    /**
     * Uses default share data and only the four-platform channel, so no feed item or panel type is
     * needed.
     */
    public static void shareDefault(ApolloProvider appContext) {
        DefaultShareData trans = new DefaultShareData(appContext.getApolloCore().currentContext);
        new ShareChannelBuilder(trans).addDefaultChannel().showDialog();
    }
}
