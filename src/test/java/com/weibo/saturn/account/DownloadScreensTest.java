package com.weibo.saturn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenor.saturn.SignedIn;
import com.syrenor.saturn.server.StandInServer;
import com.syrenor.saturn.settings.page.MineSettingsActivity;
import com.syrenor.saturn.R;
import com.weibo.saturn.account.adapter.DownloadAdapter;
import com.weibo.saturn.account.page.MyDownloadActivity;
import com.weibo.saturn.account.page.MyDownloadingActivity;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.model.FeedList;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.download.ApolloDownloadService;
import com.weibo.saturn.framework.common.download.DownLoadDao;
import com.weibo.saturn.framework.common.download.DownLoadState;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.share.ShareLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Downloads from the share sheet: 我的下载 lists them and saves them to the album, 正在下载 pauses and resumes them; the update download installs. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {
    private StandInServer server;
    private List<FeedItem> videos;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.start("13800000041");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        ApolloApplication app = (ApolloApplication) RuntimeEnvironment.getApplication();
        ApolloDownloadService service = Robolectric.buildService(ApolloDownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ApolloDownloadService.class), service.onBind(new Intent()));
        RequestParams.Builder builder = new RequestParams.Builder(BaseApplication.getSysCore());
        builder.setUrl("video/show");
        builder.setRequestType(IRequestParam.RequestType.GET);
        videos = BaseApplication.getSysCore().getAppService(RequestExecutor.class).executeSync(builder.build(), FeedList.class).video_list;
        SignedIn.idle(30); // the download list loads
    }

    /** The 下载 button on the share sheet of a video. */
    private static View downloadButton(Activity activity, FeedItem video) throws Exception {
        ShareLauncher.share((ApolloProvider) activity, video, 0);
        SignedIn.idle(5);
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.support.design.R.id.design_bottom_sheet)).getChildAt(0);
        return ((ViewGroup) ((ViewGroup) rows.getChildAt(3)).getChildAt(0)).getChildAt(0);
    }

    /** Runs the main looper's messages one by one, waiting for each, until the condition holds. */
    private static void runUntil(BooleanSupplier condition) {
        while (!condition.getAsBoolean()) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(0);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** What shows the title in a row of the screen's list. */
    private static View rowOf(Activity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }

    @Test
    public void aDownloadThatFinishesWhileMyDownloadsIsOpenShowsThere() throws Exception {
        Activity downloads;
        synchronized (server) { // the stand-in answers nothing while it is held: the download keeps running
            downloadButton(Robolectric.buildActivity(MyDownloadActivity.class).setup().get(), videos.get(0)).performClick();
            SignedIn.idle(10);
            downloads = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        }
        File saved = new File(downloads.getExternalCacheDir(), "videoCache/" + videos.get(0).vid + ".mp4");
        for (int i = 0; i < 500 && saved.length() < 262144; i++) Thread.sleep(10);
        Thread.sleep(200);
        downloads.findViewById(R.id.right_btn_image).performClick(); // 编辑 as it finishes: the list is drawn again at once
        SignedIn.idle(20);
        assertTrue(SignedIn.shownTexts(rowOf(downloads, videos.get(0).media_info.title)).contains("256.00KB"));
    }

    @Test
    public void saveToAlbumWritesTheWholeVideoAndAFailedCopyIsNotReportedSaved() throws Exception {
        Activity downloads = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(downloads).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        downloadButton(downloads, videos.get(1)).performClick();
        SignedIn.idle(50);
        File saved = new File(downloads.getExternalCacheDir(), "videoCache/" + videos.get(1).vid + ".mp4"), away = new File(saved.getPath() + ".away");
        assertTrue(saved.renameTo(away));
        rowOf(downloads, videos.get(1).media_info.title).findViewById(R.id.restore_to_photo).performClick();
        SignedIn.idle(20);
        assertNotEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("保存到相册", ((TextView) rowOf(downloads, videos.get(1).media_info.title).findViewById(R.id.restore_to_photo)).getText().toString());
        assertTrue(away.renameTo(saved));
        rowOf(downloads, videos.get(1).media_info.title).findViewById(R.id.restore_to_photo).performClick();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + videos.get(1).vid + ".mp4");
        for (int i = 0; i < 100 && !"保存成功".equals(ShadowToast.getTextOfLatestToast()); i++) SignedIn.idle(1);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(262144, album.length());
    }

    @Test
    public void aRecycledRowWithoutACoverShowsThePlaceholder() throws Exception {
        Activity downloading = Robolectric.buildActivity(MyDownloadingActivity.class).setup().get();
        ArrayList<ApolloDownLoadInfo> rows = new ArrayList<>();
        for (FeedItem video : videos.subList(0, 2)) {
            ApolloDownLoadInfo row = new ApolloDownLoadInfo();
            row.title = video.media_info.title;
            row.extraObject = video;
            rows.add(row);
        }
        videos.get(1).media_info.pic = null;
        DownloadAdapter adapter = new DownloadAdapter((ApolloProvider) downloading);
        adapter.replaceItems(rows);
        ItemViewHolder holder = (ItemViewHolder) adapter.onCreateViewHolder(new FrameLayout(downloading), 0);
        ImageView cover = (ImageView) holder.itemView.findViewById(R.id.video_avatar_image);
        adapter.onBindViewHolder(holder, 0);
        for (int i = 0; i < 100 && shadowOf(cover.getDrawable()).getCreatedFromResId() == R.mipmap.ic_place_holder; i++) SignedIn.idle(1);
        assertNotEquals(R.mipmap.ic_place_holder, shadowOf(cover.getDrawable()).getCreatedFromResId());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(R.mipmap.ic_place_holder, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTapPausesARunningDownloadAndAnotherResumesIt() throws Exception {
        String title = videos.get(2).media_info.title;
        Activity downloading;
        synchronized (server) { // the stand-in answers nothing while it is held: the download keeps running
            downloadButton(Robolectric.buildActivity(MyDownloadActivity.class).setup().get(), videos.get(2)).performClick();
            SignedIn.idle(10);
            downloading = Robolectric.buildActivity(MyDownloadingActivity.class).setup().get();
            assertTrue(SignedIn.shownTexts(rowOf(downloading, title)).contains("下载中"));
            ((View) rowOf(downloading, title).getParent()).performClick();
            SignedIn.idle(1);
            assertTrue(SignedIn.shownTexts(rowOf(downloading, title)).contains("已暂停"));
        }
        SignedIn.idle(20);
        ((View) rowOf(downloading, title).getParent()).performClick();
        SignedIn.idle(50);
        assertFalse(SignedIn.shownTexts(downloading.getWindow().getDecorView()).contains(title));
        assertEquals(262144, new File(downloading.getExternalCacheDir(), "videoCache/" + videos.get(2).vid + ".mp4").length());
    }

    @Test
    public void aDownloadThatFinishesBeforeTheListRefreshesIsBoundAndThenLeavesIt() throws Exception {
        String title = videos.get(4).media_info.title;
        List<ApolloDownLoadInfo> all = ApolloApplication.getSysCore().getAppService(DownLoadDao.class).findAll();
        final ApolloDownLoadInfo download;
        Activity downloading;
        synchronized (server) { // the stand-in answers nothing while it is held: the download keeps running
            downloadButton(Robolectric.buildActivity(MyDownloadActivity.class).setup().get(), videos.get(4)).performClick();
            download = all.get(all.size() - 1);
            runUntil(() -> download.state != DownLoadState.CREATE.getState());
            downloading = Robolectric.buildActivity(MyDownloadingActivity.class).setup().get();
            assertTrue(SignedIn.shownTexts(rowOf(downloading, title)).contains("下载中"));
        }
        // the download ends: its success is broadcast while the state message is still queued
        runUntil(() -> download.state == DownLoadState.ERROR.getState()
                || !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        RecyclerView list = downloading.findViewById(R.id.refresh_layout);
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertTrue(SignedIn.shownTexts(list).contains(title));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SignedIn.shownTexts(downloading.getWindow().getDecorView()).contains(title));
    }

    @Test
    public void theUpdateDownloadReachesTheInstallerAndDownloadedVideosStay() throws Exception {
        downloadButton(Robolectric.buildActivity(MyDownloadActivity.class).setup().get(), videos.get(3)).performClick();
        SignedIn.idle(50);
        MineSettingsActivity settings = Robolectric.buildActivity(MineSettingsActivity.class).setup().get();
        settings.findViewById(R.id.mine_settings_newversion_id).findViewById(R.id.itemLinearLayout).performClick();
        SignedIn.idle(50);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.idle(100);
        assertEquals("application/vnd.android.package-archive", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
        Activity downloads = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        SignedIn.idle(20);
        assertTrue(SignedIn.shownTexts(downloads.getWindow().getDecorView()).contains(videos.get(3).media_info.title));
        assertEquals(262144, new File(downloads.getExternalCacheDir(), "videoCache/" + videos.get(3).vid + ".mp4").length());
    }
}
