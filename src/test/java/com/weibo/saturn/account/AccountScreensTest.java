package com.weibo.saturn.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrenor.saturn.R;
import com.syrenor.saturn.SignedIn;
import com.syrenor.saturn.server.StandInServer;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.common.SelectPhotoAdapter;
import com.weibo.saturn.account.page.EditAccountInfoActivity;
import com.weibo.saturn.account.page.FeedbackActivity;
import com.weibo.saturn.account.page.FullImageActivity;
import com.weibo.saturn.account.page.NotificationActivity;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.feed.model.ComposerCommentResult;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback reaches the portal and stays in the chat; a reply to my comment shows in my notifications; a new nickname is saved. */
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
}
