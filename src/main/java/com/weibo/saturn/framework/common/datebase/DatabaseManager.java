package com.weibo.saturn.framework.common.datebase;

import com.weibo.saturn.framework.passbook.PassbookProvider;

/**
 * 数据库管理接口
 */
public interface DatabaseManager {

    /**
     * 创建 数据库
     *
     * @param name 数据库名字
     */
    <T extends AppDatabase> T createDatabase(Class<T> clazz, String name, android.arch.persistence.room.migration.Migration... migrations);

    /**
     * 创建 某用户的数据库
     *
     * @param name 数据库名字
     * @param user 基础用户接口
     */
    <T extends AppDatabase> T createDatabase(Class<T> clazz, String name, PassbookProvider user, android.arch.persistence.room.migration.Migration... migrations);

}
