/*
 * Marks a feed item as not interesting. execute sends the item's vid and the current user's
 * passbook to action/unlike asynchronously. Only when a response arrives does it post a
 * FeedRemoveEvent for listeners. The toast and the report_not_interest tracking event run right
 * after the request is queued, without waiting for the result. Errors are received but produce no
 * visible outcome.
 */
package com.weibo.saturn.share.action.video;

import android.util.Log;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.FeedRemoveEvent;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.StringResponseHandler;
import com.weibo.saturn.share.action.ShareAction;
import com.weibo.saturn.share.data.ShareData;
import com.weibo.saturn.utils.ToastUtils;

import java.util.HashMap;

/**
 * 不感兴趣
 */

public class DislikeAction extends ShareAction {

    private ApolloProvider context;

    public DislikeAction(ShareData dataTrans, ApolloProvider context) {
        super(dataTrans);

        title = "不感兴趣";
        iconRes = R.mipmap.ic_more_dislike;
        this.context = context;
    }

    @Override
    public void execute() {
        super.execute();
        // Declared final so the anonymous response handler can read it. The payload must be a
        // FeedItem.
        final FeedItem feedItem = (FeedItem) dataTrans.getPayload();
        RequestExecutor requestService = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
        builder.addBodyParam("vid", feedItem.vid);
        builder.addBodyParam("uid", AccountManager.getCurrentUser().getPassbook());
        builder.setUrl("action/unlike");
        requestService.executeAsync(builder.build(), new StringResponseHandler() {

            @Override
            public void onStringResponse(String response) {
                Log.v("xyz", "不喜欢成功");
                // The removeVideo extra is read when the response arrives, not when the action is
                // created. It defaults to false if it was never put, and it is passed into the
                // event along with the item.
                boolean removeVideo = dataTrans.getExtraBoolean("removeVideo");
                FeedRemoveEvent removeUnlikeVideoBackEvent = new FeedRemoveEvent(
                        feedItem,
                        removeVideo);
                EventBus.getInstance().post(removeUnlikeVideoBackEvent);
            }

            @Override
            public void onError(Exception e) {

            }
        });

        // Shown immediately after the request is queued, so it appears whether or not the request
        // later succeeds.
        ToastUtils.show("完成");

        HashMap<String, String> map = new HashMap<>();
        map.put("vid", feedItem.vid);
        // Tracks the vid separately from the generic share event logged by super.execute().
        EventTracker.trackEvent("report_not_interest", map);
    }
}
