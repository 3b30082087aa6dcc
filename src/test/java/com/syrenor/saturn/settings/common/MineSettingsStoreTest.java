package com.syrenor.saturn.settings.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weibo.saturn.core.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings service keeps its values in Room: a new store reads what the last one saved. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsStoreTest {

    @Test
    public void savedValuesSurviveANewStore() {
        MineSettings settings = BaseApplication.getSysCore().getAppService(MineSettings.class);
        assertFalse(settings.isMobliePlay());
        settings.setMobliePlay(true).setFullPlayLand(true).setPushType(2);
        settings.save();
        settings.setPushType(1);
        settings.save();

        MineSettings reloaded = new MineSettingsStore();
        assertTrue(reloaded.isMobliePlay() && reloaded.isFullPlayLand());
        assertEquals(1, reloaded.getPushType());
        settings.setMobliePlay(false); // the service instance outlives this test in the JVM
    }
}
