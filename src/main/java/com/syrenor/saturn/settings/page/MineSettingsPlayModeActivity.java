/*
 * Shows two switches, for hardware-accelerated playback and for preloading, with their starting
 * states read from the MineSettings app service. Toggling a switch writes the new state back to
 * that service through onSwitchChanged. The changes are saved only when the activity is destroyed.
 * Each row is a MineSettingItem whose view is added to the container in list order.
 */
package com.syrenor.saturn.settings.page;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.syrenor.saturn.settings.R;
import com.syrenor.saturn.settings.common.MineSettingItem;
import com.syrenor.saturn.settings.common.MineSettings;
import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.framework.base.BaseLayoutActivity;

import java.util.ArrayList;

public class MineSettingsPlayModeActivity extends BaseLayoutActivity implements MineSettingItem.ItemListener{
    private LinearLayout listContainer;
    private ArrayList<MineSettingItem> playModeItems;
    private MineSettings settingsStore;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mine_settings_playmode);
        setTitle("播放模式");

        // This must be fetched before the items are built, because their starting switch states
        // are read from it.
        settingsStore = getAppService(MineSettings.class);

        DensityUtils.dp2px(15.0F);
        listContainer = (LinearLayout) findViewById(R.id.load_palyModeOuterLayout);

        playModeItems = new ArrayList<MineSettingItem>();
        playModeItems.add(new MineSettingItem(R.id.mine_settings_speedup_id, "播放器使用硬件加速", null, true).setSwitchChecked(settingsStore.isHardPlay()).setListener(this));
        playModeItems.add(new MineSettingItem(R.id.mine_settings_preload_id, "使用预加载", null, true).setSwitchChecked(settingsStore.isPreload()).setListener(this));

        addItems(playModeItems);
    }
    /**
     * Chooses the setting by the id that was passed to the MineSettingItem constructor; any other
     * id is ignored.
     */
    @Override public void onSwitchChanged(int id, boolean state) {
        if (id == R.id.mine_settings_speedup_id) {
            settingsStore.setHardPlay(state);
        }else if (id == R.id.mine_settings_preload_id){
            settingsStore.setPreload(state);
        }
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        // Until this runs, switch changes exist only in the service and have not been saved.
        settingsStore.save();
    }
    private void addItems(ArrayList<MineSettingItem> items) {
        for(MineSettingItem si : items){
            listContainer.addView(si.createView(this));
        }
    }

    @Override public void onItemClick(int id) {

    }
}
