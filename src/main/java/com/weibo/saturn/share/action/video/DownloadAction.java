/*
 * Adds the feed video from the share data to the download queue, or sends a guest user to login
 * first. When the action is not enabled, it only shows a toast saying the video is already
 * downloaded. A queued download is stored as "<vid>.mp4" under the app's external cache folder,
 * keyed to the user's uid. Starting a download also posts the FeedItem on the event bus and tracks
 * a "download" event.
 */
package com.weibo.saturn.share.action.video;

import android.os.Bundle;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.common.download.DownloadUrlInterceptor;
import com.weibo.saturn.common.MediaUtils;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.framework.common.download.DownLoadDao;
import com.weibo.saturn.share.action.ShareAction;
import com.weibo.saturn.share.data.ShareData;
import com.weibo.saturn.utils.ToastUtils;

/**
 * 下载
 */

public class DownloadAction extends ShareAction {

    public DownloadAction(ShareData dataTrans) {
        super(dataTrans);

        title = "下载";
        iconRes = R.mipmap.ic_more_download;
    }

    @Override
    public void execute() {
        super.execute();
        // enabled comes from the parent class; false means the item counts as already downloaded.
        if (enabled) {//未下载
            UserInfo userInfo = AccountManager.getCurrentUser();
            // Guests start a download only after logging in. The login screen opens with request
            // code 5001 and flag "1", so the calling activity can tell that the result comes from
            // here.
            if (userInfo.user.isGuest()) {
                //登录
                Bundle bundle = new Bundle();
                bundle.putString("flag", "1");
                RouteFactory.getInstance()
                        .createRequest("login_activity")
                        .withRequestCode(5001)
                        .withExtras(bundle)
                        .launch(AppUtils.getCurrentActivity());
            } else {
                String space = userInfo.user.uid;
                // The payload must be a FeedItem, as FeedShareData returns, or the cast throws.
                FeedItem feedItem = (FeedItem) dataTrans.getPayload();

                DownLoadDao downLoadManager = ApolloApplication.getSysCore().getAppService(DownLoadDao.class);
                downLoadManager.addDownload(feedItem.media_info.title,
                        ApolloApplication.getContext().getExternalCacheDir().getPath() + "/videoCache/" + feedItem.vid + ".mp4",
                        MediaUtils.getVideoUrl(feedItem.media_info),
                        space, feedItem, DownloadUrlInterceptor.class);

                ToastUtils.show("开始下载");
                // The FeedItem goes on the event bus right after it is queued, so listeners can
                // refresh its download state.
                EventBus.getInstance().post(feedItem);

                EventTracker.trackEvent("download");
            }
        } else {
            ToastUtils.show("已经下载");
        }
    }
}
