package com.weibo.saturn.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrenor.saturn.SignedIn;
import com.syrenor.saturn.settings.page.MineInfoRemindActivity;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.model.FeedList;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The share panel lists the channels of a video and hands the video's link to the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    private MineInfoRemindActivity activity;
    private FeedItem item;
    private Dialog panel;

    /** The share panel of the server's first video, without its pictures if asked; answers its rows. */
    private ViewGroup openPanel(boolean withPicture) throws Exception {
        SignedIn.start("13800000012");
        activity = Robolectric.buildActivity(MineInfoRemindActivity.class).setup().get();
        RequestParams.Builder builder = new RequestParams.Builder(BaseApplication.getSysCore());
        builder.setUrl("video/show");
        builder.setRequestType(IRequestParam.RequestType.GET);
        item = BaseApplication.getSysCore().getAppService(RequestExecutor.class)
                .executeSync(builder.build(), FeedList.class).video_list.get(0);
        if (!withPicture) {
            item.media_info.pic = null;
        }

        ShareLauncher.share(activity, item, 0);
        SignedIn.idle(10);
        panel = ShadowDialog.getLatestDialog();
        return (ViewGroup) ((ViewGroup) panel.findViewById(android.support.design.R.id.design_bottom_sheet)).getChildAt(0);
    }

    @Test
    public void thePanelOffersEveryChannelAndSendsWeiboTheLink() throws Exception {
        ViewGroup rows = openPanel(true);
        assertEquals("分享[微信, 朋友圈, QQ, 微博, 复制链接, 更多]视频[下载, 收藏, 不感兴趣, 举报]",
                titles(rows.getChildAt(0)) + titles(rows.getChildAt(1)) + titles(rows.getChildAt(2)) + titles(rows.getChildAt(3)));

        ((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getChildAt(3).performClick();
        Intent weibo = shadowOf(activity).getNextStartedActivity();
        String sent = weibo.getData().getQueryParameter("title");
        assertTrue(sent, sent.startsWith(item.media_info.name + "   " + item.media_info.title + "  http://api.example/share/"));
        assertTrue(sent, sent.contains("_" + item.vid + "?time=") && sent.contains("&sourceType=weibo&"));
        assertTrue(!panel.isShowing());
    }

    @Test
    public void qqGetsTheVideosTitleAndLink() throws Exception {
        ((ViewGroup) ((ViewGroup) openPanel(true).getChildAt(1)).getChildAt(0)).getChildAt(2).performClick();
        Intent qq = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals(item.media_info.name, qq.getStringExtra("title"));
        String link = qq.getStringExtra("targetUrl");
        assertTrue(link, link.startsWith("http://api.example/share/") && link.contains("_" + item.vid + "?time=") && link.contains("&sourceType=qq&"));
    }

    @Test
    public void aVideoWithoutPicturesStillShares() throws Exception {
        ((ViewGroup) ((ViewGroup) openPanel(false).getChildAt(1)).getChildAt(0)).getChildAt(2).performClick();
        assertEquals(item.media_info.name, shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("title"));
        SocialShareHelper.shareFeedToQQ(activity, item);
        SignedIn.idle(10);
        assertEquals(item.media_info.name, shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("title"));
        SocialShareHelper.shareFeedToWeChat(activity, item, false); // without a thumbnail
        SignedIn.idle(10);
    }

    private static String titles(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        ViewGroup row = (ViewGroup) ((ViewGroup) view).getChildAt(0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            out.append(i == 0 ? "" : ", ").append(((TextView) row.getChildAt(i)).getText());
        }
        return "[" + out + "]";
    }
}
