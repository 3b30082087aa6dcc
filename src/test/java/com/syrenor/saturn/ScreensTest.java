package com.syrenor.saturn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.weibo.saturn.account.datasource.FullImageInfo;
import com.weibo.saturn.account.model.MineItemData;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.feed.model.ComposerCommentData;
import com.weibo.saturn.video.model.MediaDataObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Every activity of the manifest opens, and every route path the pages call reaches its page. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        StandInNetwork.start();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
    }

    private static Bundle extras() {
        Bundle extras = new Bundle();
        extras.putString("vid", "4001");
        extras.putString("uid", "5001");
        MediaDataObject media = new MediaDataObject();
        media.objectId = "1:obj";
        media.mp4SdUrl = "http://media.example/video/1.mp4";
        extras.putSerializable("mediaInfo", media);
        ComposerCommentData comment = new ComposerCommentData();
        comment.vid = "4001";
        extras.putSerializable("comment", comment);
        extras.putSerializable("data", new MineItemData("收藏的视频", 2, R.layout.item_collections_video, "mineAction"));
        FullImageInfo image = new FullImageInfo();
        image.setImageUrl("http://media.example/img/1.png");
        extras.putSerializable("fullImageInfo", image);
        return extras;
    }

    @Test
    public void everyActivityOpens() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityInfo[] activities = host.getPackageManager().getPackageInfo(host.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Intent intent = new Intent().setClassName(host, info.name).putExtras(extras());
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
                for (int i = 0; i < 30; i++) { // the screen's own requests come back before it closes
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                screen.pause().stop().destroy();
            } catch (Throwable e) {
                failures.add(info.name + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failures);
    }

    @Test
    public void everyRoutePathReachesItsPage() {
        String[][] routes = {
                {"main", "com.weibo.saturn.page.MainContainerActivity"},
                {"login_activity", "com.weibo.saturn.account.page.LoginActivity"},
                {"accountDispatch", "com.weibo.saturn.account.page.AccountLoginDispatchActivity"},
                {"accountManager", "com.weibo.saturn.account.page.AccountManagerActivity"},
                {"editAccountInfo", "com.weibo.saturn.account.page.EditAccountInfoActivity"},
                {"thirdLogin", "com.weibo.saturn.account.page.ThirdAccountLoginActivity"},
                {"sysNotification", "com.weibo.saturn.account.page.SystemNotificationActivity"},
                {"notification", "com.weibo.saturn.account.page.NotificationActivity"},
                {"selectPhoto", "com.weibo.saturn.account.common.SelectPhotoActivity"},
                {"fullImage", "com.weibo.saturn.account.page.FullImageActivity"},
                {"fullScreenVideo", "com.weibo.saturn.page.FullScreenPlayActivity"},
                {"downloading", "com.weibo.saturn.account.page.MyDownloadingActivity"},
                {"download", "com.weibo.saturn.account.page.MyDownloadActivity"},
                {"mineAction", "com.weibo.saturn.account.page.MineVideoActionActivity"},
                {"feedback", "com.weibo.saturn.account.page.FeedbackActivity"},
                {"mineSettings", "com.syrenor.saturn.settings.page.MineSettingsActivity"},
                {"minePlayModel", "com.syrenor.saturn.settings.page.MineSettingsPlayModeActivity"},
                {"mineInfoRemind", "com.syrenor.saturn.settings.page.MineInfoRemindActivity"},
                {"commentVideo", "com.weibo.saturn.relation.page.CommentComposerActivity"},
                {"profile?uid=5001", "com.weibo.saturn.feed.ProfileActivity"},
                {"otherPersonProfile", "com.weibo.saturn.account.page.OtherPersonProfileActivity"},
                {"videoDetail", "com.weibo.saturn.feed.VideoDetailActivity"},
                {"allRecommendUser", "com.weibo.saturn.relation.page.AllRecommendUserActivity"},
                {"followUser", "com.weibo.saturn.relation.page.FollowUserActivity"},
                {"phoneBind", "com.weibo.saturn.account.page.login.PhoneBindActivity"},
                {"agreement", "com.weibo.saturn.account.page.AgreementWebviewActivity"},
                {"mineFeedback", "com.weibo.saturn.account.page.MineFeedbackActivity"},
                {"commentReply", "com.weibo.saturn.common.FragmentContainerActivity"},
        };
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (String[] route : routes) {
            RouteFactory.getInstance().createRequest(route[0]).launch(host);
            assertEquals(route[0], route[1], shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
