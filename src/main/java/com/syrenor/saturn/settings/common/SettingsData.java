package com.syrenor.saturn.settings.common;

/**
 * 设置项，表 mineSettingsData 中的一行（单行，主键 settingConfigKey）
 */
public class SettingsData {
    public boolean hardPlay;
    public boolean preload;
    public int autoPlayModel;
    public int cachePathType;
    public int pushType;
    public boolean downloadAlbum;
    public boolean mobliePlay;
    public boolean fullPlayLand;
    public int settingConfigKey;

    public SettingsData() {
    }
}
