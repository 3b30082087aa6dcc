package com.weibo.saturn.framework.widget.emotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;

import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.framework.R;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.storage.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** Emotions picked in the panel come back on its "recent" page after the app restarts; stored remote emotions join the list. */
@RunWith(RobolectricTestRunner.class)
public class EmotionManagerTest {

    @Test
    public void recentEmotionsSurviveARestart() throws Exception {
        ArrayList<Emotion> all = EmotionCache.getEmotions();
        EmotionManager.addRecentEmotion(all.get(0));
        EmotionManager.addRecentEmotion(all.get(112));
        EmotionManager.syncRecentEmotions();
        EmotionDao dao = BaseApplication.getSysCore().getAppService(DatabaseManager.class)
                .createDatabase(EmotionDataBase.class, "emotion").getEmotionDao();
        for (int i = 0; i < 100 && dao.getAllEmotions().size() < 2; i++) {
            Thread.sleep(20);
        }

        EmotionManager.recentEmotions.clear();
        new EmotionManager.LoadRecentEmotionTask().doInBackground();

        ArrayList<Emotion> recent = EmotionManager.getRecentPackage(RuntimeEnvironment.getApplication()).getEmotions();
        assertEquals(2, recent.size());
        assertEquals(R.mipmap.d_zuiyou, recent.get(0).getResId());
        assertEquals("最右 微笑", recent.get(0).getChsName() + " " + recent.get(1).getChsName());
    }

    @Test
    public void storedRemoteEmotionsJoinTheListWhenItIsFirstAskedFor() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EmotionPackage remote = new EmotionPackage();
        remote.setEmotions(new ArrayList<>(Arrays.asList(new Emotion("新表情", "", "", 0))));
        BaseApplication.getSysCore().getAppService(StorageManager.class).save(new ArrayList<>(Arrays.asList(remote)),
                "wcffemotion", "remoteEmotion", StorageManager.STRATEGY.KEEP);
        Field loaded = EmotionCache.class.getDeclaredField("emotions");
        loaded.setAccessible(true);
        loaded.set(null, null);

        EmotionCache.getEmotions();
        assertNotNull(EmotionCache.findEmotion("新表情"));
        loaded.set(null, null);
    }
}
