package com.weibo.saturn.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.syrenor.saturn.SignedIn;
import com.syrenor.saturn.server.StandInServer;
import com.weibo.saturn.common.FragmentContainerActivity;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.feed.adapter.VideoAuthorAdapter;
import com.weibo.saturn.feed.model.FeedList;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.account.model.MineItemData;
import com.weibo.saturn.account.page.MineVideoActionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video detail page shows the video with its comments (after a failed load, on retry; kept on rotation), a comment with replies opens them, collecting it lists it under the collected videos; an author's profile lists their videos, also before the author is known. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VideoDetailTest {

    @Test
    public void detailShowsCommentsAndCollectingListsTheVideo() throws Exception {
        SignedIn.start("13800000021");
        Activity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("vid", "4000000000000002")).setup().get();
        SignedIn.idle(100);
        List<String> texts = SignedIn.shownTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("猫咪第一次见到雪", "太可爱了", "它在想什么")));

        detail.findViewById(R.id.video_info_collect).performClick();
        SignedIn.idle(50);
        Activity collected = Robolectric.buildActivity(MineVideoActionActivity.class, new Intent().putExtra("data",
                new MineItemData("收藏的视频", 2, R.layout.item_collections_video, "mineAction"))).setup().get();
        SignedIn.idle(100);
        assertTrue(SignedIn.shownTexts(collected.getWindow().getDecorView()).contains("猫咪第一次见到雪"));
    }

    @Test
    public void aCommentWithRepliesOpensItsRepliesPage() throws Exception {
        StandInServer server = SignedIn.start("13800000023");
        RequestParams.Builder reply = new RequestParams.Builder(BaseApplication.getSysCore());
        reply.setUrl("comment/reply");
        reply.addBodyParam("vid", "4000000000000006");
        reply.addBodyParam("comment_id", server.comments().get(2).id);
        reply.addBodyParam("comment", "我也学会了");
        BaseApplication.getSysCore().getAppService(RequestExecutor.class).executeSync(reply.build(), Object.class);
        Activity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("vid", "4000000000000006")).setup().get();
        SignedIn.idle(100);
        assertTrue(SignedIn.shownTexts(detail.getWindow().getDecorView()).contains("共1条回复"));

        detail.findViewById(R.id.comment_reply_count).performClick();
        ActivityController<FragmentContainerActivity> replies = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        SignedIn.idle(100);
        assertTrue(SignedIn.shownTexts(replies.get().getWindow().getDecorView()).contains("我也学会了"));
        replies.get().findViewById(R.id.comment_avatar).performClick(); // the replier's profile
        List<StandInServer.Comment> comments = server.comments();
        assertEquals(comments.get(comments.size() - 1).uid, shadowOf(replies.get()).getNextStartedActivity().getStringExtra("uid"));
        replies.pause().stop().destroy(); // its page leaves the app's bus
    }

    @Test
    public void aFailedDetailRetriesTheSameVideoAndARotationKeepsIt() throws Exception {
        SignedIn.start("13800000024");
        NetworkInfo mobile = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        ActivityController<VideoDetailActivity> detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("vid", "1:1:4000000000000002")).setup();
        SignedIn.idle(20);
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.CONNECTED);
        assertTrue(detail.get().findViewById(R.id.load_error_linearlayout).isShown());
        detail.get().findViewById(R.id.load_error_linearlayout).performClick();
        SignedIn.idle(100);
        assertTrue(SignedIn.shownTexts(detail.get().getWindow().getDecorView()).contains("猫咪第一次见到雪"));
        detail.recreate();
        SignedIn.idle(100);
        assertTrue(SignedIn.shownTexts(detail.get().getWindow().getDecorView()).contains("猫咪第一次见到雪"));
        detail.pause().stop().destroy(); // its page leaves the app's bus
    }

    @Test
    public void profileShowsTheAuthorAndTheirVideos() throws Exception {
        SignedIn.start("13800000022");
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("uid", "5001")).setup().get();
        SignedIn.idle(100);
        List<String> texts = SignedIn.shownTexts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("小北同学", "猫咪第一次见到雪", "办公室里的搞笑瞬间")));
    }

    @Test
    public void aProfileListWithoutItsAuthorYetShowsEachVideo() throws Exception {
        SignedIn.start("13800000022");
        RequestParams.Builder page = new RequestParams.Builder(BaseApplication.getSysCore());
        page.setUrl("profile/show");
        page.setRequestType(IRequestParam.RequestType.GET);
        page.addQueryParam("id", "5001");
        FeedList videos = BaseApplication.getSysCore().getAppService(RequestExecutor.class).executeSync(page.build(), FeedList.class);
        VideoAuthorAdapter adapter = new VideoAuthorAdapter();
        adapter.setFeedItems(videos.video_list);
        List<String> shown = new ArrayList<>(), titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            shown.add(((TextView) holder.itemView.findViewById(R.id.video_title)).getText().toString());
            titles.add(videos.video_list.get(i).media_info.title);
        }
        assertEquals(titles, shown);
    }
}
