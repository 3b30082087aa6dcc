/*
 * Creates Room databases lazily and caches each by name in a map, so repeated requests for the
 * same name return the same instance. The user-scoped overload appends the user's passbook to the
 * name and delegates to the plain overload, so each user gets a separately cached database. Both
 * overloads are synchronized on the instance, which guards the shared map.
 */
package com.weibo.saturn.framework.common.datebase.impl;

import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.weibo.saturn.framework.common.datebase.AppDatabase;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.passbook.PassbookProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库管理实现
 */
public class DatabaseManagerImpl implements DatabaseManager {

    /**
     * 保存所有数据库  Map< user-dbName ,database>
     */
    private Map<String, AppDatabase> databases;

    private Context context;


    public DatabaseManagerImpl(Context context) {
        this.context = context;

        databases = new HashMap<>();
    }


    @Override
    synchronized public <T extends AppDatabase> T createDatabase(Class<T> clazz, String name, android.arch.persistence.room.migration.Migration... migrations) {
        // Builds only when the name is absent or maps to null, so migrations passed on later calls
        // for an existing name are ignored.
        if (!databases.containsKey(name) || databases.get(name) == null) {
            T database = createBuilder(context, clazz, name, clazz.getClassLoader()).
                    addMigrations(migrations).
                    allowMainThreadQueries().
                    build();
            databases.put(name, database);
        }
        return (T) databases.get(name);
    }

    @Override
    synchronized public <T extends AppDatabase> T createDatabase(Class<T> clazz, String name, PassbookProvider user, android.arch.persistence.room.migration.Migration... migrations) {
        String newName = buildUserDatabaseName(name, user);
        return createDatabase(clazz, newName, migrations);
    }

    private String buildUserDatabaseName(String pre, PassbookProvider user) {
        // Example: name "chat" with passbook "abc" gives "chat_abc".
        return pre + "_" + user.getPassbook();
    }

    public static <T extends RoomDatabase> DatabaseBuilder<T> createBuilder(Context context, Class<T> klass, String name, ClassLoader classLoader) {
        // Rejects null or blank names before constructing the builder; a whitespace-only name
        // counts as blank.
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("Cannot create a database with null or"
                    + " empty name. If you are trying to create an in memory"
                    + " database, use Room.inMemoryDatabaseBuilder");
        }
        return new DatabaseBuilder<>(context, klass, name, classLoader);
    }
}
