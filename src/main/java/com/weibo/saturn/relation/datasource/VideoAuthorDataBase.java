/*
 * Declares a database type that exposes the author access object.
 */
package com.weibo.saturn.relation.datasource;

import com.weibo.saturn.framework.common.datebase.AppDatabase;

public abstract class VideoAuthorDataBase extends AppDatabase{
    public abstract VideoAuthorDao getAuthorDao();
}
