package com.syrenor.saturn.settings.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Switch;
import android.widget.TextView;

import com.syrenor.saturn.SignedIn;
import com.syrenor.saturn.settings.R;
import com.syrenor.saturn.settings.common.MineSettings;
import com.weibo.saturn.core.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings screens: play mode switches, clearing the cache and the version check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void thePreloadSwitchSetsPreloadOnly() {
        MineSettingsPlayModeActivity activity = Robolectric.buildActivity(MineSettingsPlayModeActivity.class).setup().get();
        MineSettings settings = BaseApplication.getSysCore().getAppService(MineSettings.class);
        settings.setHardPlay(false);
        ((Switch) activity.findViewById(R.id.mine_settings_preload_id).findViewById(R.id.switch1)).setChecked(true);
        assertTrue(settings.isPreload());
        assertFalse(settings.isHardPlay());
    }

    @Test
    public void thePushSwitchIsSavedAndShownNextTime() {
        SignedIn.start("13800000015");
        Switch push = (Switch) Robolectric.buildActivity(MineSettingsActivity.class).setup().get().findViewById(R.id.mine_settings_pushnotification_id).findViewById(R.id.switch1);
        push.setChecked(false);
        assertEquals(2, BaseApplication.getSysCore().getAppService(MineSettings.class).getPushType());
        push = (Switch) Robolectric.buildActivity(MineSettingsActivity.class).setup().get().findViewById(R.id.mine_settings_pushnotification_id).findViewById(R.id.switch1);
        assertFalse(push.isChecked());
        push.setChecked(true);
        assertEquals(0, BaseApplication.getSysCore().getAppService(MineSettings.class).getPushType());
    }

    @Test
    public void clearingTheCacheKeepsDownloadedVideos() throws Exception {
        SignedIn.start("13800000013");
        MineSettingsActivity activity = Robolectric.buildActivity(MineSettingsActivity.class).setup().get();
        File video = new File(activity.getExternalCacheDir(), "videoCache/1.mp4");
        File cached = new File(activity.getExternalCacheDir(), "video/1.tmp");
        assertTrue(video.getParentFile().mkdirs() && video.createNewFile() && cached.getParentFile().mkdirs() && cached.createNewFile());
        activity.findViewById(R.id.mine_settings_clearcache_id).findViewById(R.id.itemLinearLayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.idle(50);
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertTrue(video.exists());
        assertFalse(cached.exists());
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdate() throws Exception {
        SignedIn.start("13800000014");
        MineSettingsActivity activity = Robolectric.buildActivity(MineSettingsActivity.class).setup().get();
        activity.findViewById(R.id.mine_settings_newversion_id).findViewById(R.id.itemLinearLayout).performClick();
        SignedIn.idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，点击升级到最新版本", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
