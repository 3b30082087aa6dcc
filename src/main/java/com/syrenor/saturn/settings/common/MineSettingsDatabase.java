package com.syrenor.saturn.settings.common;

import com.weibo.saturn.framework.common.datebase.AppDatabase;

/**
 * 设置数据库
 */
public abstract class MineSettingsDatabase extends AppDatabase {

    public abstract MineSettingsDao getSettingsDao();

}
