package com.weibo.saturn.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.syrenor.saturn.SignedIn;
import com.syrenor.saturn.server.StandInServer;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.feed.model.ComposerCommentData;
import com.weibo.saturn.feed.model.VideoAuthor;
import com.weibo.saturn.relation.adapter.ClickableUserAdapter;
import com.weibo.saturn.relation.holder.FollowViewHolder;
import com.weibo.saturn.relation.page.CommentComposerActivity;
import com.weibo.saturn.relation.page.RecommendUserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Following from the recommended users and writing a comment reach the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RelationScreensTest {
    private StandInServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.start("13800000011");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RecommendUserFragment.newInstance("231102_star", true)).commitNow();
        SignedIn.idle(100);
    }

    private TextView followLabel() {
        return (TextView) activity.findViewById(R.id.follow_view).findViewById(R.id.follow_text);
    }

    @Test
    public void followingARecommendedUserTellsTheServerAndCountsIt() throws Exception {
        assertEquals("小北同学", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        activity.findViewById(R.id.follow_view).performClick();
        SignedIn.idle(100);
        StandInServer.Req last = server.requests().get(server.requests().size() - 1);
        assertEquals("POST user/friend 5001", last.method + " " + last.path + " " + last.params.get("flowing_uid"));
        assertEquals("已关注", followLabel().getText().toString());
        assertEquals("已关注1人", ((TextView) activity.findViewById(R.id.recommend_user_count)).getText().toString());
    }

    @Test
    public void followingOfflineStopsTheSpinnerAndSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        int requests = server.requests().size();
        activity.findViewById(R.id.follow_view).performClick();
        SignedIn.idle(5);
        assertEquals("网络错误请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("关注", followLabel().getText().toString());
        assertTrue(followLabel().isShown());
        assertEquals(requests, server.requests().size());
    }

    @Test
    public void aFollowAnswerReachesTheClickedAuthorWhenItFailsOrTheRowIsReused() throws Exception {
        ClickableUserAdapter adapter = new ClickableUserAdapter();
        ArrayList<VideoAuthor> users = new ArrayList<>();
        for (String id : new String[]{"5002", "5001"}) {
            users.add(new VideoAuthor());
            users.get(users.size() - 1).id = id;
        }
        adapter.setUsers(users);
        FollowViewHolder holder = (FollowViewHolder) adapter.createHolder(new FrameLayout(activity), 0);
        AccountManager.logout(BaseApplication.getSysCore());
        holder.bind(users.get(1), 1);
        holder.itemView.findViewById(R.id.follow_view).performClick();
        SignedIn.idle(100);
        assertEquals("登录后才可以关注", ShadowToast.getTextOfLatestToast());
        assertFalse("a refused follow stops loading", users.get(1).loading);

        SignedIn.start("13800000011");
        holder.bind(users.get(0), 0);
        holder.itemView.findViewById(R.id.follow_view).performClick();
        holder.bind(users.get(1), 1); // the row shows another author before the answer
        SignedIn.idle(100);
        assertEquals("1 false 0", users.get(0).follow + " " + users.get(0).loading + " " + users.get(1).follow);
    }

    @Test
    public void aFiftyCharacterCommentIsSent() throws Exception {
        ComposerCommentData data = new ComposerCommentData();
        data.vid = "4000000000000002";
        Bundle extras = new Bundle();
        extras.putSerializable("comment", data);
        CommentComposerActivity composer = Robolectric.buildActivity(CommentComposerActivity.class,
                new Intent().putExtras(extras)).setup().get();
        String text = "好看好看好看好看好看好看好看好看好看好看好看好看好看好看好看好看好看好看好看好看好看好看好看好看好看";
        ((TextView) composer.findViewById(R.id.input_edit)).setText(text);
        composer.findViewById(R.id.send_btn).performClick();
        SignedIn.idle(100);
        assertTrue(composer.isFinishing());
        boolean stored = false;
        for (StandInServer.Comment c : server.comments()) {
            stored |= text.equals(c.content);
        }
        assertTrue(stored);
    }
}
