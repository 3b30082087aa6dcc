package com.weibo.saturn.framework.common.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.weibo.saturn.framework.base.ApolloApplication;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.syrenor.saturn.StandInNetwork;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.download.ApolloDownloadService;
import com.weibo.saturn.framework.common.download.DownLoadDao;
import com.weibo.saturn.framework.common.download.DownLoadErrorListener;
import com.weibo.saturn.framework.common.download.DownLoadState;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadDataBase;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.common.download.database.DownloadDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The download manager service: a queued URL is fetched by the bound download service, written to disk and kept as done. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerTest {
    private final List<Integer> states = new ArrayList<>();

    private void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void queuedDownloadIsSavedAndMarkedDone() throws Exception {
        StandInNetwork.start();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500); // storage screens listen too
        ApolloApplication app = (ApolloApplication) RuntimeEnvironment.getApplication();
        ApolloDownloadService service = Robolectric.buildService(ApolloDownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ApolloDownloadService.class), service.onBind(new Intent()));
        DownLoadDao downloads = app.getAppService(DownLoadDao.class);
        idle(300);
        downloads.registerListener(new DownLoadErrorListener() {
            public void onStateChanged(int state, String id) { states.add(state); }
            public void onProgress(int progress, String id, String title) { }
        });
        File target = new File(app.getCacheDir(), "dl/9.mp4");
        downloads.addDownload("猫咪", target.getPath(), "http://media.example/video/9.mp4", "video", null);
        for (int i = 0; i < 100 && !states.contains(5); i++) idle(50);

        assertEquals(262144, target.length());
        assertEquals(1, downloads.findFinishedBySpace("video").size());
        assertEquals(5, app.getAppService(DatabaseManager.class).createDatabase(ApolloDownLoadDataBase.class, "apolloDownLoad")
                .getDownloadDao().getAll().get(0).state);
        assertEquals("video", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("space"));
    }

    private static ApolloDownLoadInfo info(File file, String url) {
        ApolloDownLoadInfo info = new ApolloDownLoadInfo();
        info.setData("猫咪", file.getPath(), url, "video", "{}", null);
        return info;
    }

    @Test
    public void withoutAListenerTheServiceRunsOneDownloadAfterAnotherOrADeletedOne() throws Exception {
        StandInNetwork.start();
        ApolloApplication app = (ApolloApplication) RuntimeEnvironment.getApplication();
        ApolloDownloadService service = Robolectric.buildService(ApolloDownloadService.class).create().get();
        File first = new File(app.getCacheDir(), "dl/a.mp4"), second = new File(app.getCacheDir(), "dl/b.mp4");
        ApolloDownLoadInfo next = info(second, "http://media.example/video/2.mp4");
        service.start(info(first, "http://media.example/video/1.mp4"));
        service.delete(next); // another entry goes: the running download goes on
        for (int i = 0; i < 100 && first.length() < 262144; i++) idle(50);
        idle(200);
        ApolloDownLoadInfo update = info(new File(app.getCacheDir(), "dl/u.apk"), "http://media.example/apk/u.apk");
        update.space = "appUpdate";
        service.start(update);
        service.deleteSpace("appUpdate"); // the running download goes with its space
        service.start(next);
        for (int i = 0; i < 100 && second.length() < 262144; i++) idle(50);

        assertEquals(262144, first.length());
        assertEquals(262144, second.length());
    }

    @Test
    public void deletingASpaceBeforeTheServiceConnectsKeepsTheOtherEntries() throws Exception {
        ApolloApplication app = (ApolloApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, ApolloDownloadService.class));
        ApolloDownLoadInfo waiting = info(new File(app.getCacheDir(), "dl/c.mp4"), "http://media.example/video/3.mp4");
        DownloadDao rows = app.getAppService(DatabaseManager.class).createDatabase(ApolloDownLoadDataBase.class, "apolloDownLoad").getDownloadDao();
        rows.insert(waiting);
        try {
            DownLoadManagerImpl downloads = new DownLoadManagerImpl();
            downloads.deleteBySpace("appUpdate"); // before the list is loaded
            downloads.loadAll();
            for (int i = 0; i < 100 && downloads.findUnfinishedBySpace("video").isEmpty(); i++) idle(10);
            downloads.onStateChanged(waiting.infoId, DownLoadState.PENDING); // as the service tells of a second download
            downloads.deleteBySpace("appUpdate");

            assertEquals(1, downloads.findUnfinishedBySpace("video").size());
        } finally {
            rows.delete(waiting);
        }
    }
}
