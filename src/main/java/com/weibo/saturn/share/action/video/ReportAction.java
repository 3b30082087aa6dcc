/*
 * Reports a feed item. execute logs the share event, then sends the item's vid and the current
 * user's passbook to action/report without blocking. A thank-you toast appears only after a
 * response arrives. On error nothing is shown.
 */
package com.weibo.saturn.share.action.video;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.StringResponseHandler;
import com.weibo.saturn.share.action.ShareAction;
import com.weibo.saturn.share.data.ShareData;
import com.weibo.saturn.utils.ToastUtils;

/**
 * 举报
 */

public class ReportAction extends ShareAction {

    public ReportAction(ShareData dataTrans) {
        super(dataTrans);

        title = "举报";
        iconRes = R.mipmap.ic_more_report;
    }

    @Override
    public void execute() {
        super.execute();
        // The payload must be a FeedItem. Any other type makes the cast throw, and a null payload
        // fails when vid is read.
        FeedItem feedItem = (FeedItem) dataTrans.getPayload();
        RequestExecutor requestService = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
        builder.addBodyParam("vid", feedItem.vid);
        builder.addBodyParam("uid", AccountManager.getCurrentUser().getPassbook());
        builder.setUrl("action/report");
        // The handler runs when the request finishes, which may be after execute has returned.
        requestService.executeAsync(builder.build(), new StringResponseHandler() {

            @Override
            public void onStringResponse(String response) {
                ToastUtils.show("感谢举报");
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
