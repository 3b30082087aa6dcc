package com.weibo.saturn.framework.widget.emotion;

import static org.junit.Assert.assertEquals;

import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.framework.R;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Emotions picked in the panel come back on its "recent" page after the app restarts. */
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
}
