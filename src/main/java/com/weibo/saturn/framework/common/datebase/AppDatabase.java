/*
 * Empty abstract Room database base that DatabaseManagerImpl's databases must extend.
 */
package com.weibo.saturn.framework.common.datebase;

import android.arch.persistence.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
}
