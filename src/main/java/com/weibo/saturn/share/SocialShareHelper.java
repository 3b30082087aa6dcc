/*
 * Builds per-video share links and hands them to the QQ, WeChat or Weibo SDK. Each feed link is
 * the configured share base, the current user's passbook, "_", the video id, a millisecond time
 * and fixed query parameters. The QQ and WeChat feed methods first load the cover image with Glide
 * and share from both the success and failure callbacks, so the share still happens when the image
 * fails. Weibo shares text straight away. For WeChat, the bitmap is cropped to a centred square,
 * scaled to at most 100x100 and encoded as PNG bytes for the thumbnail.
 */
package com.weibo.saturn.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.common.MediaUtils;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.common.network.config.RequestConfigManager;
import com.weibo.saturn.account.helper.QQSDKHelper;
import com.weibo.saturn.account.helper.WXSDKHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SocialShareHelper {

    /**
     * 提交分享
     *
     * @param context 调用QQ分享的Activity，调用回调
     * @param title   标题
     * @param url     链接
     * @param summary 描述
     * @param imgUrl  图片链接
     */
    public static void shareToQQ(Activity context, QQSDKHelper.QQShareType shareType, String title, String url, String summary, String imgUrl) {
        // Appends with "&", relying on the URL already having a query string, as the feed links
        // built below do.
        url = url + "&from=qq";
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // 标题
        params.putString("title", title);
        // 网络图片地址
        params.putString("imageUrl", imgUrl);
        // 单击后返回的链接
        params.putString("targetUrl", url);
        // 描述
        params.putString("summary", summary);

        // The cover is sent as imageUrl, a URL string, so QQ receives no bitmap from this method.
        QQSDKHelper.getInstance(context).share(context, params);
    }

    /**
     * Both callbacks build the same link and share, so the share fires once the image load settles
     * either way; QQ is given the image URL, not the loaded bitmap.
     */
    public static void shareFeedToQQ(final Activity context, final FeedItem feedItem) {
        Glide.with(context).load(MediaUtils.getImageUrl(feedItem.media_info)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                // Example shape: share base + passbook + "_" + vid + "?time=<current
                // ms>&os=android", then the fixed parameters below are appended, each starting
                // with "&".
                String shareUrl = RequestConfigManager.getInstance().getShareUrl() + AccountManager.getCurrentUser().getPassbook() + "_" + feedItem.vid + "?time=" + System.currentTimeMillis() + "&os=android";
                StringBuilder url = new StringBuilder(shareUrl);
                url.append("&sourceType=").append("weichat").append("&from=").append("singlemessage").append("&wm=").append("3333_2001").append("&isappinstalled=0").append("&featurecode=newtitle");
                shareUrl = url.toString();
                shareToQQ(context, null, feedItem.media_info.name, shareUrl, feedItem.media_info.title, MediaUtils.getImageUrl(feedItem.media_info));
            }

            @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Same link as on success, so a failed image load does not stop the share.
                String shareUrl = RequestConfigManager.getInstance().getShareUrl() + AccountManager.getCurrentUser().getPassbook() + "_" + feedItem.vid + "?time=" + System.currentTimeMillis() + "&os=android";
                StringBuilder url = new StringBuilder(shareUrl);
                url.append("&sourceType=").append("weichat").append("&from=").append("singlemessage").append("&wm=").append("3333_2001").append("&isappinstalled=0").append("&featurecode=newtitle");
                shareUrl = url.toString();
                shareToQQ(context, null, feedItem.media_info.name, shareUrl, feedItem.media_info.title, MediaUtils.getImageUrl(feedItem.media_info));
            }
        });
    }

    /**
     * isCircleFriend selects the WeChat timeline instead of a single chat when the request is
     * sent.
     */
    public static void shareFeedToWeChat(final Activity context, final FeedItem feedItem, final boolean isCircleFriend) {

        // bitmap call
        Glide.with(context).load(MediaUtils.getImageUrl(feedItem.media_info)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                String shareUrl = RequestConfigManager.getInstance().getShareUrl() + AccountManager.getCurrentUser().getPassbook() + "_" + feedItem.vid + "?time=" + System.currentTimeMillis() + "&os=android";
                StringBuilder url = new StringBuilder(shareUrl);
                url.append("&sourceType=").append("weichat").append("&from=").append("singlemessage").append("&wm=").append("3333_2001").append("&isappinstalled=0").append("&featurecode=newtitle");
                shareUrl = url.toString();

                // The loaded bitmap is passed as thumb, and shareToWeChat shrinks it before
                // attaching it.
                shareToWeChat(context, resource, feedItem.media_info.name, feedItem.media_info.title, shareUrl, null, isCircleFriend);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                String shareUrl = RequestConfigManager.getInstance().getShareUrl() + AccountManager.getCurrentUser().getPassbook() + "_" + feedItem.vid + "?time=" + System.currentTimeMillis() + "&os=android";
                StringBuilder url = new StringBuilder(shareUrl);
                url.append("&sourceType=").append("weichat").append("&from=").append("singlemessage").append("&wm=").append("3333_2001").append("&isappinstalled=0").append("&featurecode=newtitle");
                shareUrl = url.toString();

                // A null thumb makes createThumbnail return null, so the message goes out with no
                // thumbData.
                shareToWeChat(context, null, feedItem.media_info.name, feedItem.media_info.title, shareUrl, null, isCircleFriend);
            }
        });
    }

    /**
     * No image is loaded for Weibo; the text share is sent immediately.
     */
    public static void shareFeedToWeibo(final Activity context, final FeedItem feedItem) {
        String shareUrl = RequestConfigManager.getInstance().getShareUrl() + AccountManager.getCurrentUser().getPassbook() + "_" + feedItem.vid + "?time=" + System.currentTimeMillis() + "&os=android";
        StringBuilder url = new StringBuilder(shareUrl);
        // The base link already contains "?time=", so this check appends "&" before sourceType.
        if (!url.toString().contains("?")) {
            url.append("?");
        } else {
            url.append("&");
        }
        url.append("sourceType=").append("weibo").append("&from=").append("singlemessage").append("&wm=").append("3333_2001").append("&isappinstalled=0").append("&featurecode=newtitle");
        shareUrl = url.toString();
        shareToWeibo(context, null, feedItem.media_info.name, feedItem.media_info.title, shareUrl, null);
    }

    /**
     * registerApp is called before shareMessage; the message carries only a TextObject.
     */
    public static void shareToWeibo(Activity context, Bitmap thumb, String title, String desc, String targetUrl, String picUrl) {
        WbShareHandler wbShareHandler = new WbShareHandler(context);
        wbShareHandler.registerApp();
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();

        // Example: title "A", desc "B", url "U" gives "A   B  U" (three spaces, then two).
        textObject.text = title + "   " + desc + "  " + targetUrl;

        multiMessage.textObject = textObject;
        wbShareHandler.shareMessage(multiMessage, false);
    }

    public static void shareToWeChat(Activity context, Bitmap thumb, String title, String desc, String targetUrl, String picUrl, boolean isCircleFriend) {

        // Added after the feed parameters, so the link ends in "&from=wechat".
        targetUrl = targetUrl + "&from=wechat";

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;

        Bitmap sharedBmp = null;
        // An OutOfMemoryError while shrinking is swallowed, leaving sharedBmp null so the message
        // is sent without a thumbnail.
        try {
            sharedBmp = createThumbnail(thumb);
        } catch (OutOfMemoryError error) {

        }
        if (sharedBmp != null && !sharedBmp.isRecycled()) {

            byte[] thumbData = bitmapToBytes(sharedBmp);
            if (thumbData != null) {
                msg.thumbData = thumbData;
            }
            // thumb belongs to the caller and is never recycled here; only a bitmap that
            // createThumbnail newly made is freed once its bytes are copied.
            if (sharedBmp != thumb) {
                //创建的新的压缩的bitmap
                //如果之前压缩过，sharedBmp为新创建的bitmap，thumb为外面传进来的bitmap，sharedBmp!=thumb,则需要回收sharedBmp对象；
                sharedBmp.recycle();
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        // true sends to the WeChat timeline, false to a single chat session.
        if (isCircleFriend) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        WXSDKHelper.getInstance(context).getApi().sendReq(req);
    }


    /**
     * Example: "webpage" followed by the current milliseconds; a null type gives the milliseconds
     * alone.
     */
    private static String buildTransactionId(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Example: 300 wide by 200 high gives x = 150 - (100 + 1) = 49, y = 0, size 200; that 200x200
     * crop is scaled to 100x100. A 80x150 bitmap gives y = 75 - 41 = 34 and an 80x80 crop that is
     * kept unscaled because its size is not over 100.
     */
    private static Bitmap createThumbnail(Bitmap orgBmp) {
        if (orgBmp == null || orgBmp.isRecycled()) {
            return null;
        }
        Bitmap thumbBmp;
        int orgHeight = orgBmp.getHeight();
        int orgWidth = orgBmp.getWidth();
        // A -1 dimension is treated as unusable and produces no thumbnail.
        if (orgHeight == -1 || orgWidth == -1) {
            return null;
        }
        // Bitmaps at most 100 in both dimensions skip this block and come back as the same object,
        // which shareToWeChat relies on when deciding whether to recycle.
        if (orgHeight > 100 || orgWidth > 100) {
            try {
                int x, y, size;
                if (orgHeight > orgWidth) {
                    x = 0;
                    y = orgHeight / 2 - (orgWidth / 2 + 1);
                    if (y < 0) {
                        y = 0;
                    }
                    size = orgWidth;
                } else if (orgHeight < orgWidth) {
                    x = orgWidth / 2 - (orgHeight / 2 + 1);
                    if (x < 0) {
                        x = 0;
                    }
                    y = 0;
                    size = orgHeight;
                } else {
                    x = 0;
                    y = 0;
                    size = orgHeight;
                }
                // 裁剪的时候图片等比例裁剪，正方形图片不裁剪
                Bitmap tmp = orgHeight == orgWidth ? orgBmp : Bitmap.createBitmap(orgBmp, x, y, size, size);
                // Only crops larger than 100 are scaled; smaller ones are returned as cropped.
                if (tmp != null && !tmp.isRecycled() && size > 100) {
                    //直接压缩，减少OOM的可能性
                    thumbBmp = Bitmap.createScaledBitmap(tmp, 100, 100, false);
                    // The intermediate crop is freed once scaled, but orgBmp is left alone because
                    // the caller still owns it.
                    if (tmp != orgBmp) {
                        tmp.recycle();
                    }
                } else {
                    thumbBmp = tmp;
                }

                // OutOfMemoryError and any other exception during crop or scale yield null instead
                // of propagating.
                return (thumbBmp == null || thumbBmp.isRecycled()) ? null : thumbBmp;
            } catch (OutOfMemoryError e) {
                return null;
            } catch (Exception e) {
                return null;
            }
        }
        return orgBmp;
    }

    /**
     * Returns null for a null or recycled bitmap, or when compress reports failure.
     */
    private static byte[] bitmapToBytes(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }

        byte[] result = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // Encodes losslessly as PNG; the byte array becomes the WeChat thumbData.
            if (bmp.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                result = bos.toByteArray();
            }

            return result;
        } finally {
            // The stream is closed in finally, and an IOException from close is ignored so the
            // encoded result is still returned.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
