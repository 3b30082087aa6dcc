/*
 * Builds a tracked share link from the share data and sends it to one of four platforms chosen by
 * the type index given at construction. The index first picks a platform name for the link's
 * sourceType parameter, then picks which SocialShareHelper call receives the link, title,
 * description and image.
 */
package com.weibo.saturn.share.action;

import android.app.Activity;

import com.weibo.saturn.share.data.ShareData;
import com.weibo.saturn.share.SocialShareHelper;

public class PlatformShareAction extends ShareAction {

    /**
     * The position of each entry matches a switch case in execute(), so the order here and the
     * case numbers must change together.
     */
    private String[] platforms = {"wechat", "pengyouquan", "qq", "weibo"};
    private int platformType = 0;

    public PlatformShareAction(ShareData dataTrans, int type) {
        super(dataTrans);

        platformType = type;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void execute() {
        super.execute();
        StringBuilder url = new StringBuilder(dataTrans.getUrl());
        // The link is appended with "?" when it has no query yet and "&" otherwise; a link from
        // FeedShareData already holds "?time=", so it takes "&".
        if (!url.toString().contains("?")) {
            url.append("?");
        } else {
            url.append("&");
        }
        url.append("sourceType=").append(platforms[platformType])
                .append("&from=").append("singlemessage")
                .append("&wm=").append("3333_2001")
                .append("&isappinstalled=").append("0")
                .append("&featurecode=").append("newtitle");
        String shareUrl = url.toString();
        switch (platformType) {
            case 0:
                // The context must be an Activity, or the cast throws; this holds for every case.
                SocialShareHelper.shareToWeChat((Activity) dataTrans.getContext(),
                        dataTrans.getThumbnail(),
                        dataTrans.getTitle(),
                        dataTrans.getDescription(),
                        shareUrl, null, false);
                break;

            case 1:
                // The only difference from case 0 is the final argument, true.
                SocialShareHelper.shareToWeChat((Activity) dataTrans.getContext(),
                        dataTrans.getThumbnail(), dataTrans.getTitle(),
                        dataTrans.getDescription(), shareUrl, null, true);
                break;

            case 2:
                // The QQ call gets the image URL rather than the thumbnail, and the link comes
                // before the description.
                SocialShareHelper.shareToQQ((Activity) dataTrans.getContext(),
                        null,
                        dataTrans.getTitle(),
                        shareUrl, dataTrans.getDescription(),
                        dataTrans.getImageUrl());
                break;

            case 3:
                SocialShareHelper.shareToWeibo((Activity) dataTrans.getContext(),
                        dataTrans.getThumbnail(),
                        dataTrans.getTitle(),
                        dataTrans.getDescription(),
                        shareUrl, null);
                break;
        }
    }

}
