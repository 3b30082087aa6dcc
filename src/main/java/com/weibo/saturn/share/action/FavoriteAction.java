/*
 * Toggles the collected flag of a feed item when type is 0. That is the field's default unless
 * setType changes it. Any other type only records the share event. The setter overrides simply
 * delegate to the base class.
 */
package com.weibo.saturn.share.action;

import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.share.data.ShareData;
import com.weibo.saturn.utils.VideoActionUtils;

/**
 * 收藏
 */

public class FavoriteAction extends ShareAction {

    private int type;

    public FavoriteAction(ShareData dataTrans) {
        super(dataTrans);
    }

    @Override
    public ShareAction setTitle(String title) {
        return super.setTitle(title);
    }

    @Override
    public ShareAction setIconRes(int iconRes) {
        return super.setIconRes(iconRes);
    }

    @Override
    public ShareAction setEnabled(boolean enabled) {
        return super.setEnabled(enabled);
    }

    public FavoriteAction setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public void execute() {
        super.execute();
        if (type == 0) {
            // The payload must be a FeedItem. DefaultShareData returns null here, so this branch
            // cannot run on that data.
            FeedItem feedItem = (FeedItem) dataTrans.getPayload();
            // The flag is flipped locally before updateCollect, so both that call and the posted
            // FeedItem carry the new state. Event bus listeners receive the same mutated object.
            feedItem.action.is_collect = !feedItem.action.is_collect;
            VideoActionUtils.updateCollect(ApolloApplication.getSysCore(), feedItem.vid, feedItem.action.is_collect, null, 0);
            EventBus.getInstance().post(feedItem);
        }

    }
}
