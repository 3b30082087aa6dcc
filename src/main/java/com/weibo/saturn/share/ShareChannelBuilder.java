/*
 * Builds the ordered list of share channels that ShareDialog displays for one piece of share data,
 * and then shows that dialog. The three-argument constructor fills the channels at once from
 * panelType. The one-argument constructor leaves the list empty and context null, so the caller
 * must add a channel (for example addDefaultChannel) before showDialog. Channel methods return
 * this so they can be chained. The video channel reads trans.getPayload() as a FeedItem and checks
 * the download store to set the state of its actions.
 */
package com.weibo.saturn.share;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.common.MediaUtils;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.download.DownLoadDao;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.share.action.CopyLinkAction;
import com.weibo.saturn.share.action.FavoriteAction;
import com.weibo.saturn.share.action.MoreAction;
import com.weibo.saturn.share.action.PlatformShareAction;
import com.weibo.saturn.share.action.ShareAction;
import com.weibo.saturn.share.action.video.DislikeAction;
import com.weibo.saturn.share.action.video.DownloadAction;
import com.weibo.saturn.share.action.video.ReportAction;
import com.weibo.saturn.share.data.ShareData;
import com.weibo.saturn.share.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareChannelBuilder {

    /**
     * Channels in the order they were added; each add call appends a new group, so calling one
     * twice shows the group twice in the dialog.
     */
    private ArrayList<ShareChannel> channels = new ArrayList<>();
    /**
     * Set only by the three-argument constructor and otherwise null; its only use is being handed
     * to DislikeAction in the video channel.
     */
    private ApolloProvider context;

    public ShareChannelBuilder(ShareData trans,int panelType,ApolloProvider context) {
        this.trans = trans;
        this.context = context;
        // Building the channels here means a caller can call showDialog directly after
        // construction.
        addChannels(panelType);
    }

    /**
     * Leaves channels empty and context null, so only addDefaultChannel or addChannels followed by
     * showDialog makes sense; a video channel built this way gives DislikeAction a null context.
     */
    public ShareChannelBuilder(ShareData trans) {
        this.trans = trans;
    }

    /**
     * Shared by every action created here; its getContext() supplies both the MoreAction context
     * and the dialog's context.
     */
    private ShareData trans;

    /**
     * For example, panelType 0 yields two groups, "分享" then "视频"; any other value yields only the
     * "分享" group.
     */
    public ShareChannelBuilder addChannels(int panelType) {
        ShareChannel shareChannel = new ShareChannel("分享");
        shareChannel.addActions(createShareActions());
        channels.add(shareChannel);

        // 视频相关功能只在 panelType 为 0 时添加
        if (panelType == 0){
            ShareChannel videoChannel = new ShareChannel("视频");
            videoChannel.addActions(createVideoActions());
            channels.add(videoChannel);
        }
        return this;
    }

    /**
     * The four platform entries differ only in the integer passed to PlatformShareAction and the
     * title and icon paired with it, followed by copy-link and "more" entries in that order.
     */
    private List<ShareAction> createShareActions() {
        List<ShareAction> iShareActions = new ArrayList<>();

        iShareActions.add(new PlatformShareAction(trans, 0)
                .setTitle("微信").setIconRes(R.mipmap.ic_more_wechat));
        iShareActions.add(new PlatformShareAction(trans, 1)
                .setTitle("朋友圈").setIconRes(R.mipmap.ic_more_moment));
        iShareActions.add(new PlatformShareAction(trans, 2)
                .setTitle("QQ").setIconRes(R.mipmap.ic_more_qq));
        iShareActions.add(new PlatformShareAction(trans, 3)
                .setTitle("微博").setIconRes(R.mipmap.ic_more_weibo));
        iShareActions.add(new CopyLinkAction(trans));

        // 更多
        iShareActions.add(new MoreAction(trans).setContext(trans.getContext()));

        return iShareActions;
    }

    /**
     * Same four platform entries as createShareActions but without copy-link or "more", and it
     * does not touch context, so it works with the one-argument constructor.
     */
    public ShareChannelBuilder addDefaultChannel() {
        ShareChannel shareChannel = new ShareChannel("分享");
        List<ShareAction> iShareActions = new ArrayList<>();
        iShareActions.add(new PlatformShareAction(trans, 0)
                .setTitle("微信").setIconRes(R.mipmap.ic_more_wechat));
        iShareActions.add(new PlatformShareAction(trans, 1)
                .setTitle("朋友圈").setIconRes(R.mipmap.ic_more_moment));
        iShareActions.add(new PlatformShareAction(trans, 2)
                .setTitle("QQ").setIconRes(R.mipmap.ic_more_qq));
        iShareActions.add(new PlatformShareAction(trans, 3)
                .setTitle("微博").setIconRes(R.mipmap.ic_more_weibo));
        shareChannel.addActions(iShareActions);
        channels.add(shareChannel);
        return this;
    }


    /**
     * The payload must be a FeedItem or the cast throws ClassCastException; the video URL taken
     * from it is the key for the download check below.
     */
    private List<ShareAction> createVideoActions() {
        FeedItem feedItem = (FeedItem) trans.getPayload();
        String downUrl = MediaUtils.getVideoUrl(feedItem.media_info);
        List<ShareAction> iShareActions = new ArrayList<>();
        //下载
        //判断该视频是否已下载，已下载时下载功能不可用（不可以重复下载）
        boolean hasDownLoad = false;
        // A linear scan over every stored download record, stopping at the first whose url equals
        // this video's URL.
        DownLoadDao downLoadManager = ApolloApplication.getSysCore().getAppService(DownLoadDao.class);
        ArrayList<ApolloDownLoadInfo> downLoadInfos = downLoadManager.findAll();
        for (ApolloDownLoadInfo downLoadInfo : downLoadInfos){
            if (downLoadInfo.url.equals(downUrl)){
                hasDownLoad = true;
                break;
            }
        }

        // An already-downloaded video gets a disabled entry with the downloaded icon and title;
        // otherwise DownloadAction keeps its own defaults.
        if (hasDownLoad) {
            iShareActions.add(new DownloadAction(trans)
                    .setIconRes(R.mipmap.ic_more_downloaded)
                    .setTitle("已下载").setEnabled(false));
        } else {
            iShareActions.add(new DownloadAction(trans));
        }


        // Both branches use type 0; only the icon and title follow the item's current is_collect
        // flag.
        if (feedItem.action.is_collect) {
            iShareActions.add(new FavoriteAction(trans).setType(0)
                    .setIconRes(R.mipmap.ic_more_saved).setTitle("已收藏"));
        } else {
            iShareActions.add(new FavoriteAction(trans)
                    .setType(0)
                    .setIconRes(R.mipmap.ic_more_save).setTitle("收藏"));
        }

        // 不喜欢
        iShareActions.add(new DislikeAction(trans,context));

        // 举报
        iShareActions.add(new ReportAction(trans));

        return iShareActions;
    }

    /**
     * Shows whatever channels exist at call time, using the share data's context rather than the
     * ApolloProvider.
     */
    public void showDialog() {
        ShareDialog shareDialog = new ShareDialog(trans.getContext(), channels);
        shareDialog.showDialog();
    }
}
