/*
 * Abstract database that exposes a DownloadDao; ApolloDownLoadDataBase_Impl supplies it.
 */
package com.weibo.saturn.framework.common.download.database;

import com.weibo.saturn.framework.common.datebase.AppDatabase;

public abstract class ApolloDownLoadDataBase extends AppDatabase {
    public abstract DownloadDao getDownloadDao();
}
