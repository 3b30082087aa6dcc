package com.weibo.saturn.framework.common.datebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.weibo.saturn.framework.common.datebase.impl.DatabaseManagerImpl;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadDataBase;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.common.download.database.DownloadDao;
import com.weibo.saturn.framework.widget.emotion.EmotionDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Room factory opens the download database through its hand-written _Impl, once per name; an older version is recreated. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void downloadRowsSurviveAndTheDatabaseIsCachedByName() {
        DatabaseManager manager = new DatabaseManagerImpl(RuntimeEnvironment.getApplication());
        ApolloDownLoadDataBase db = manager.createDatabase(ApolloDownLoadDataBase.class, "apolloDownLoad");
        ApolloDownLoadInfo info = new ApolloDownLoadInfo();
        info.setData("猫咪", "/sdcard/a.mp4", "http://media.example/video/2.mp4", null, "{}", null);
        DownloadDao dao = db.getDownloadDao();
        dao.insert(info);
        info.state = 3;
        dao.update(info);

        assertSame(db, manager.createDatabase(ApolloDownLoadDataBase.class, "apolloDownLoad"));
        ApolloDownLoadInfo row = dao.getAll().get(0);
        assertEquals("猫咪 http://media.example/video/2.mp4 ApolloDefaultDownloadSpace 3",
                row.title + " " + row.url + " " + row.space + " " + row.state);
    }

    @Test
    public void aDatabaseOfAnOlderVersionIsRecreated() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = app.openOrCreateDatabase("emotion_v1", Context.MODE_PRIVATE, null);
        old.setVersion(1);
        old.close();
        EmotionDataBase db = new DatabaseManagerImpl(app).createDatabase(EmotionDataBase.class, "emotion_v1");
        assertEquals(0, db.getEmotionDao().getAllEmotions().size());
    }
}
