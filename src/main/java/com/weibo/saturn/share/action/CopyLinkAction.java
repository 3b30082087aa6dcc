/*
 * Copies the shared item's URL, extended with fixed query parameters, to the system clipboard and
 * confirms with a toast. The constructor sets the menu label and icon. execute first records the
 * share event through the base class, then builds and copies the link.
 */
package com.weibo.saturn.share.action;

import android.content.ClipboardManager;
import android.content.Context;

import com.syrenor.saturn.R;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.share.data.ShareData;
import com.weibo.saturn.utils.ToastUtils;

/**
 * 复制链接Action
 */

public class CopyLinkAction extends ShareAction {

    public CopyLinkAction(ShareData dataTrans) {
        super(dataTrans);

        title = "复制链接";
        iconRes = R.mipmap.ic_more_link;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void execute() {
        super.execute();
        ClipboardManager cm = (ClipboardManager) ApolloApplication.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        StringBuilder url = new StringBuilder(dataTrans.getUrl());
        if (!url.toString().contains("?")) {
            url.append("?");
        } else {
            url.append("&");
        }
        url.append("sourceType=").append("copy")
                .append("&from=").append("singlemessage")
                .append("&wm=").append("3333_2001")
                .append("&isappinstalled=").append("0")
                .append("&featurecode=").append("newtitle");
        String shareUrl = url.toString();
        cm.setText(shareUrl);
        ToastUtils.show("已复制");
    }
}
