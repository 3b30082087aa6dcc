package com.weibo.saturn.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrenor.saturn.R;
import com.syrenor.saturn.SignedIn;
import com.syrenor.saturn.StandInNetwork;
import com.syrenor.saturn.server.StandInServer;
import com.weibo.saturn.account.adapter.FeedbackAdapter;
import com.weibo.saturn.account.adapter.ProfileCommentAdapter;
import com.weibo.saturn.account.adapter.VideoActionAdapter;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.common.SelectPhotoAdapter;
import com.weibo.saturn.account.datasource.AccountDataBase;
import com.weibo.saturn.account.datasource.FeedbackConstants;
import com.weibo.saturn.account.datasource.FeedbackDetailMessage;
import com.weibo.saturn.account.datasource.OtherProfile;
import com.weibo.saturn.account.page.EditAccountInfoActivity;
import com.weibo.saturn.account.page.FeedbackActivity;
import com.weibo.saturn.account.page.FullImageActivity;
import com.weibo.saturn.account.page.LoginActivity;
import com.weibo.saturn.account.page.MineFeedbackActivity;
import com.weibo.saturn.account.page.NotificationActivity;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.feed.model.ComposerCommentResult;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.model.FeedList;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.widget.AppBottomNavigationBar;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.page.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback reaches the portal and stays in the chat; a reply to my comment shows in my notifications; a new nickname is saved;
 * phone sign-in; the 我的 tab after signing in; list rows bind what their item lacks. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void feedbackReachesThePortalAndStaysInTheChat() throws Exception {
        StandInServer server = SignedIn.start("13800000031");
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        SignedIn.idle(50);
        ((EditText) feedback.findViewById(R.id.edit_text)).setText("播放卡顿");
        feedback.findViewById(R.id.iv_feedback_send).performClick();
        SignedIn.idle(50);
        assertTrue(server.requests().stream().anyMatch(r -> r.host.equals("feedback.example") && "播放卡顿".equals(r.params.get("content"))));
        assertTrue(SignedIn.shownTexts(feedback.getWindow().getDecorView()).contains("播放卡顿"));
    }

    @Test
    public void aPhotoFromTheChatIsUploadedSentAndShown() throws Exception {
        StandInServer server = SignedIn.start("13800000035");
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        SignedIn.idle(50);
        feedback.findViewById(R.id.iv_choose_photo).performClick();
        File photo = new File(feedback.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SelectPhotoAdapter.SelectPhotoEntity chosen = new SelectPhotoAdapter.SelectPhotoEntity();
        chosen.url = photo.getPath();
        ArrayList<SelectPhotoAdapter.SelectPhotoEntity> list = new ArrayList<>();
        list.add(chosen);
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("selectPhotos", list));
        SignedIn.idle(100);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("action/upload_avatar") && r.files.containsKey("filename")));
        assertTrue(server.requests().stream().anyMatch(r -> r.host.equals("feedback.example") && "feedback".equals(r.params.get("a"))
                && r.params.getOrDefault("pic_id", "").startsWith("http://media.example/upload/")));
        ImageView bubble = (ImageView) feedback.findViewById(R.id.chat_item_content_image);
        assertNotNull(bubble.getDrawable());
        bubble.performClick();
        Activity full = Robolectric.buildActivity(FullImageActivity.class, shadowOf(feedback).getNextStartedActivity()).setup().get();
        SignedIn.idle(50);
        assertNotNull(((ImageView) full.findViewById(R.id.full_image)).getDrawable());
    }

    private static ComposerCommentResult comment(String path, String commentId, String text) {
        RequestParams.Builder builder = new RequestParams.Builder(BaseApplication.getSysCore());
        builder.setUrl(path);
        builder.addBodyParam("vid", "4000000000000003");
        builder.addBodyParam("comment", text);
        if (commentId != null) {
            builder.addBodyParam("comment_id", commentId);
        }
        return BaseApplication.getSysCore().getAppService(RequestExecutor.class).executeSync(builder.build(), ComposerCommentResult.class);
    }

    @Test
    public void aReplyToMyCommentShowsInMyNotifications() throws Exception {
        SignedIn.start("13800000032");
        String commentId = comment("comment/comment", null, "我的评论").comment.comment_id;
        SignedIn.start("13800000033");
        comment("comment/reply", commentId, "说得好");
        SignedIn.start("13800000032");
        Activity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        SignedIn.idle(100);
        List<String> texts = SignedIn.shownTexts(notifications.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("说得好"));
    }

    @Test
    public void aNewNicknameIsSavedToTheAccount() throws Exception {
        StandInServer server = SignedIn.start("13800000034");
        Intent intent = new Intent().putExtra("account_edit_type", 0).putExtra("account_info_content", "旧昵称");
        Activity edit = Robolectric.buildActivity(EditAccountInfoActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.account_info_edit)).setText("新昵称");
        edit.findViewById(R.id.right_btn_text).performClick();
        SignedIn.idle(100);
        assertTrue(server.requests().stream().anyMatch(r -> r.method.equals("PATCH") && r.path.equals("account/nickname")));
        assertEquals("新昵称", AccountManager.getCurrentUser().user.nickname);
    }

    @Test
    public void phoneSignInTypesTheNumberAndTheCodeButtonComesBackAfterTheCountdown() throws Exception {
        StandInServer server = StandInNetwork.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.input_phone);
        phone.performClick();
        assertTrue(phone.hasFocus());
        phone.setText("13800000037");
        View getCode = login.findViewById(R.id.obtain_verification_code);
        getCode.performClick();
        SignedIn.idle(50);
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        ((EditText) login.findViewById(R.id.input_verification_code)).setText(server.authCodeFor("13800000037"));
        SignedIn.idle(50);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void theMineTabOpenedWithNoUserShowsTheUserWhoSignsInThere() throws Exception {
        StandInServer server = SignedIn.start("13800000038");
        for (String field : new String[]{"loginUser", "guestUser"}) {
            Field f = AccountManager.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
        BaseApplication.getSysCore().getAppService(DatabaseManager.class).createDatabase(AccountDataBase.class, "user").getAccountDao().deleteAll();
        ActivityController<MainContainerActivity> controller;
        synchronized (server) { // the stand-in answers nothing while it is held: no guest is made yet
            controller = Robolectric.buildActivity(MainContainerActivity.class).setup();
            AppBottomNavigationBar bar = (AppBottomNavigationBar) controller.get().findViewById(R.id.bottom_navigation_bar);
            bar.onItemSelect(bar.getChildAt(2));
            SignedIn.idle(5);
            controller.get().findViewById(R.id.bt_login_phone).performClick();
        }
        SignedIn.start("13800000038");
        shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        controller.pause().resume();
        SignedIn.idle(50);
        assertTrue(SignedIn.shownTexts(controller.get().getWindow().getDecorView()).contains("用户0038"));
    }

    @Test
    public void listRowsBindWhatTheirItemLacks() throws Exception {
        SignedIn.start("13800000036");
        Activity host = Robolectric.buildActivity(MineFeedbackActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        RequestParams.Builder builder = new RequestParams.Builder(BaseApplication.getSysCore());
        builder.setUrl("video/show");
        builder.setRequestType(IRequestParam.RequestType.GET);
        ArrayList<FeedItem> videos = BaseApplication.getSysCore().getAppService(RequestExecutor.class).executeSync(builder.build(), FeedList.class).video_list;

        videos.get(1).play_time = "2026-12-01 10:00:00"; // a watched video below one with no watch time
        VideoActionAdapter history = new VideoActionAdapter((ApolloProvider) host);
        history.replaceItems(videos);
        history.onBindViewHolder(history.onCreateViewHolder(parent, 0), 1);

        OtherProfile comment = new OtherProfile(); // a comment on a video without media info
        comment.content = "好看";
        comment.ctime = "2026-12-01 10:00:00";
        comment.video = videos.get(2);
        comment.video.media_info = null;
        ProfileCommentAdapter comments = new ProfileCommentAdapter((ApolloProvider) host);
        comments.setData(new ArrayList<>(Collections.singletonList(comment)));
        comments.onBindViewHolder(comments.onCreateViewHolder(parent, 0), 0);

        ArrayList<FeedbackDetailMessage> replies = new ArrayList<>(); // a reply row that showed a date, then one a moment later
        for (long date : new long[]{0, 1000, 1010}) {
            FeedbackDetailMessage reply = new FeedbackDetailMessage();
            reply.form = FeedbackConstants.CHAT_ITEM_TYPE_LEFT;
            reply.content = "收到";
            reply.date = date;
            replies.add(reply);
        }
        FeedbackAdapter chat = new FeedbackAdapter(host);
        chat.setMessages(replies);
        ItemViewHolder row = chat.onCreateViewHolder(parent, FeedbackConstants.CHAT_ITEM_TYPE_LEFT);
        chat.onBindViewHolder(row, 1);
        chat.onBindViewHolder(row, 2);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.chat_item_date).getVisibility());
    }
}
