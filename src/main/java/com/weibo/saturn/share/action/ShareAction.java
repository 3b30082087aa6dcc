/*
 * Base for entries in the share menu. Each entry holds a label, an icon resource, an enabled flag
 * and the ShareData it acts on. Setters return this for chaining. Each subclass here calls
 * super.execute() first, so the share event is logged before its own work.
 */
package com.weibo.saturn.share.action;

import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.share.data.ShareData;

import java.util.HashMap;

/**
 * 分享具体操作类
 */

public abstract class ShareAction {

    /**
     * 标题
     */
    public String title;

    /**
     * 图标
     */
    public int iconRes;

    /**
     * 支持
     */
    public boolean enabled = true;

    /**
     * 数据
     */
    protected ShareData dataTrans;

    public ShareAction(ShareData dataTrans) {
        this.dataTrans = dataTrans;
    }

    public ShareAction setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ShareAction setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void execute() {
        // Logs the title as shareType and the data's action name as actionType. The title must be
        // set before execute for the event to carry a label.
        HashMap<String, String> map = new HashMap<>();
        map.put("shareType", title);
        map.put("actionType", dataTrans.getActionName());
        EventTracker.trackEvent("share", map);
    }
}
