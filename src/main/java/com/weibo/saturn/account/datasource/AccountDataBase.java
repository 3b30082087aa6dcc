/*
 * Abstract account database that exposes one DAO accessor and a name constant.
 */
package com.weibo.saturn.account.datasource;

import com.weibo.saturn.framework.common.datebase.AppDatabase;

public abstract class AccountDataBase extends AppDatabase {
    public static final String NAME = "user";

    public abstract AccountDao getAccountDao();
}
