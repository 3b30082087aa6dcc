package com.weibo.saturn.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.squareup.otto.Subscribe;
import com.syrenor.saturn.SignedIn;
import com.syrenor.saturn.StandInNetwork;
import com.syrenor.saturn.server.StandInServer;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.datasource.AccountDataBase;
import com.weibo.saturn.account.model.User;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.common.interceptor.UserAuthInterceptor;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.feed.comment.CommentDeleter;
import com.weibo.saturn.feed.comment.CommentSender;
import com.weibo.saturn.feed.comment.ReplySender;
import com.weibo.saturn.feed.model.CommentLoginData;
import com.weibo.saturn.feed.model.ComposerCommentData;
import com.weibo.saturn.feed.model.ComposerCommentResult;
import com.weibo.saturn.feed.model.VideoAuthor;
import com.weibo.saturn.feed.model.VideoCommentData;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.config.RequestConfigManager;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.relation.manager.FollowListener;
import com.weibo.saturn.relation.manager.FollowManager;
import com.weibo.saturn.relation.model.RecommendUserResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Comments, replies, deletes and follows go to the stand-in server and come back on the app's bus. */
@RunWith(RobolectricTestRunner.class)
public class CommentAndFollowTest {
    private static final String VID = "4000000000000002";
    private StandInServer server;
    private final List<Object> posted = new ArrayList<>();

    public class Collector {
        @Subscribe
        public void onResult(ComposerCommentResult result) {
            posted.add(result);
        }

        @Subscribe
        public void onLogin(CommentLoginData data) {
            posted.add(data);
        }
    }

    private final Collector collector = new Collector();

    @Before
    public void setUp() throws Exception {
        server = StandInNetwork.start();
        for (String f : new String[]{"loginUser", "guestUser"}) reset(AccountManager.class, f);
        reset(RequestConfigManager.class, "instance");
        BaseApplication.getSysCore().getAppService(DatabaseManager.class).createDatabase(AccountDataBase.class, "user").getAccountDao().deleteAll();
        RequestConfigManager.getInstance().addRequestInterceptor(new UserAuthInterceptor());
        EventBus.getInstance().register(collector);
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(collector);
    }

    private static void reset(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private void waitFor(int n) throws InterruptedException {
        for (int i = 0; i < 500 && posted.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ComposerCommentData input(String text) {
        ComposerCommentData data = new ComposerCommentData();
        data.vid = VID;
        data.content = text;
        return data;
    }

    @Test
    public void commentReplyAndDeleteReachTheServerAndThePage() throws Exception {
        SignedIn.start("13800000001");
        new CommentSender().submitComment(input("好看"));
        waitFor(2);
        ComposerCommentResult placeholder = (ComposerCommentResult) posted.get(0);
        ComposerCommentResult sent = (ComposerCommentResult) posted.get(1);
        assertEquals(1, placeholder.comment.sendState);
        assertEquals(3, sent.dataType);
        assertEquals(placeholder.comment.replaceId, sent.comment.replaceId);
        assertEquals("好看", sent.comment.content);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        ComposerCommentData reply = input("同意");
        reply.comment_id = sent.comment.comment_id;
        reply.videoCommentData = sent.comment;
        new ReplySender().submitComment(reply);
        waitFor(4);
        assertEquals("回复@" + sent.comment.user.nickname + " 同意", ((ComposerCommentResult) posted.get(3)).comment.content);

        CommentDeleter.deleteComment(sent.comment);
        waitFor(5);
        assertEquals(2, ((ComposerCommentResult) posted.get(4)).dataType);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        for (StandInServer.Comment c : server.comments()) {
            assertFalse(c.id.equals(sent.comment.comment_id) || sent.comment.comment_id.equals(c.rootId));
        }
    }

    @Test
    public void aGuestCommentIsRefusedWithALoginRequest() throws Exception {
        NetworkInfo mobile = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED); // offline with no account yet
        new CommentSender().submitComment(input("无人评论"));
        ComposerCommentData reply = input("无人回复");
        reply.videoCommentData = new VideoCommentData();
        reply.videoCommentData.user = new User();
        new ReplySender().submitComment(reply);
        waitFor(2);
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.CONNECTED);
        assertEquals(2, ((ComposerCommentResult) posted.get(1)).comment.sendState);
        posted.clear();
        final List<UserInfo> guest = new ArrayList<>();
        AccountManager.initGuestUser(BaseApplication.getSysCore(), new AccountManager.UserInfoCallback() {
            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                guest.add(userInfo);
            }
        });
        for (int i = 0; i < 500 && guest.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int requests = server.requests().size();
        new CommentSender().submitComment(input("游客评论"));
        waitFor(1);
        assertTrue(posted.get(0) instanceof CommentLoginData);
        assertEquals("游客评论", ((CommentLoginData) posted.get(0)).replaceComment.comment.content);
        assertEquals("游客模式不可评论，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.requests().size());
    }

    private List<String> following() {
        RequestParams.Builder builder = new RequestParams.Builder(BaseApplication.getSysCore());
        builder.setUrl("user/friend");
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.addQueryParam("page", "1");
        builder.addQueryParam("size", "20");
        List<String> ids = new ArrayList<>();
        for (VideoAuthor a : BaseApplication.getSysCore().getAppService(RequestExecutor.class)
                .executeSync(builder.build(), RecommendUserResult.class).users) ids.add(a.id);
        return ids;
    }

    @Test
    public void followAndUnfollowChangeWhomTheServerListsAsFollowed() throws Exception {
        SignedIn.start("13800000002");
        VideoAuthor author = new VideoAuthor();
        author.id = "5002";
        final List<String> done = new ArrayList<>();
        FollowListener listener = new FollowListener() {
            @Override
            public void onSuccess(boolean follow) {
                done.add("ok " + follow);
            }

            @Override
            public void onError(boolean follow, Exception e) {
                done.add("error " + follow);
            }
        };
        assertTrue(FollowManager.follow(author, listener));
        for (int i = 0; i < 500 && done.size() < 1; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        assertTrue(following().contains("5002"));

        FollowManager.unfollow(author, listener);
        for (int i = 0; i < 500 && done.size() < 2; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        assertEquals("[ok true, ok false]", done.toString());
        assertFalse(following().contains("5002"));
    }
}
