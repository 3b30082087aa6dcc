package com.syrenor.saturn.settings.common;

import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;

import java.util.ArrayList;

class MineSettingsStore implements MineSettings {
    private SettingsData settingsData = new SettingsData();

    public MineSettingsStore(){
        DatabaseManager dbManager = ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
        MineSettingsDatabase mineSettingsDatabase = dbManager.createDatabase(MineSettingsDatabase.class, "mineSettingsData");
        MineSettingsDao mineSettingsDao = mineSettingsDatabase.getSettingsDao();
        ArrayList<SettingsData> mineSettingsDataModels = (ArrayList<SettingsData>) mineSettingsDao.loadAll();
        if(mineSettingsDataModels != null && mineSettingsDataModels.size() > 0){
            settingsData = mineSettingsDataModels.get(0);
        }
    }

    @Override
    public boolean isHardPlay() {
        return settingsData.hardPlay;
    }

    @Override
    public boolean isPreload() {
        return settingsData.preload;
    }

    @Override
    public MineSettings setHardPlay(boolean value) {
        settingsData.hardPlay = value;
        return this;
    }

    @Override
    public MineSettings setPreload(boolean value) {
        settingsData.preload = value;
        return this;
    }

    @Override
    public int getAutoPlayModel() {
        return settingsData.autoPlayModel;
    }

    @Override
    public int getPushType() {
        return settingsData.pushType;
    }

    @Override
    public MineSettings setAutoPlayModel(int model) {
        settingsData.autoPlayModel = model;
        return this;
    }

    @Override
    public MineSettings setPushType(int type) {
        settingsData.pushType = type;
        return this;
    }

    @Override
    public boolean isMobliePlay() {
        return settingsData.mobliePlay;
    }

    @Override
    public MineSettings setMobliePlay(boolean value) {
        settingsData.mobliePlay = value;
        return this;
    }

    @Override
    public boolean isFullPlayLand() {
        return settingsData.fullPlayLand;
    }

    @Override
    public MineSettings setFullPlayLand(boolean fullPlayLand) {
        settingsData.fullPlayLand = fullPlayLand;
        return this;
    }

    @Override
    public void save() {
        if (settingsData != null){
            DatabaseManager dbManager = ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
            MineSettingsDatabase mineSettingsDatabase = dbManager.createDatabase(MineSettingsDatabase.class, "mineSettingsData");
            MineSettingsDao mineSettingsDao = mineSettingsDatabase.getSettingsDao();
            mineSettingsDao.deleteAll();
            mineSettingsDao.insert(settingsData);
        }
    }
}
