/*
 * Opens the system share chooser with a fixed message followed by the item's URL. The URL carries
 * the same query parameters as the copy action, except sourceType=more. setContext must be called
 * before execute. execute records both the generic share event and a separate more_action event.
 */
package com.weibo.saturn.share.action;

import android.content.Context;
import android.content.Intent;

import com.syrenor.saturn.R;
import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.share.data.ShareData;

/**
 * 更多选项
 */

public class MoreAction extends ShareAction {

    private Context context;

    public MoreAction setContext(Context context) {
        this.context = context;
        return this;
    }

    public MoreAction(ShareData dataTrans) {
        super(dataTrans);

        title = "更多";
        iconRes = R.mipmap.ic_more_more;
    }

    @Override
    public void execute() {
        super.execute();
        StringBuilder url = new StringBuilder(dataTrans.getUrl());
        // Appends '?' when the URL has no query yet, and '&' when one already exists.
        if (!url.toString().contains("?")) {
            url.append("?");
        } else {
            url.append("&");
        }
        url.append("sourceType=").append("more")
                .append("&from=").append("singlemessage")
                .append("&wm=").append("3333_2001")
                .append("&isappinstalled=").append("0")
                .append("&featurecode=").append("newtitle");
        String shareUrl = url.toString();
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT,
                ("我发现一个有趣的视频，快来看看吧")
                        + shareUrl);
        // Started from the context given to setContext. If setContext was never called, context is
        // null and this call throws a NullPointerException.
        context.startActivity(Intent.createChooser(textIntent, "分享"));
        EventTracker.trackEvent("more_action");
    }
}
