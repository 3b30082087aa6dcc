package com.weibo.saturn.feed;

import android.app.Activity;
import android.content.Intent;

import com.syrenor.saturn.R;
import com.syrenor.saturn.SignedIn;
import com.weibo.saturn.account.model.MineItemData;
import com.weibo.saturn.account.page.MineVideoActionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The video detail page shows the video with its comments, collecting it lists it under the collected videos; an author's profile lists their videos. */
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
    public void profileShowsTheAuthorAndTheirVideos() throws Exception {
        SignedIn.start("13800000022");
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("uid", "5001")).setup().get();
        SignedIn.idle(100);
        List<String> texts = SignedIn.shownTexts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("小北同学", "猫咪第一次见到雪", "办公室里的搞笑瞬间")));
    }
}
