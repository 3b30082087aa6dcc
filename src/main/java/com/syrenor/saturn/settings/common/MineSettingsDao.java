package com.syrenor.saturn.settings.common;

import java.util.List;

public interface MineSettingsDao {

    List<SettingsData> loadAll();

    void insert(SettingsData settingsData);

    void deleteAll();
}
