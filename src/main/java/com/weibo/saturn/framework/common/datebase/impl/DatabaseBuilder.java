package com.weibo.saturn.framework.common.datebase.impl;

import android.a.b.a.c;
import android.a.b.b.a_2;
import android.a.b.b.e;
import android.content.Context;

import java.util.ArrayList;

/**
 * 数据库构建器，按类名加载生成的 "_Impl" 实现类
 */
public class DatabaseBuilder<T extends e> {
    private final Context context;
    private final Class<T> databaseClass;
    private final String databaseName;
    private c.c_2 openHelperFactory;
    private ArrayList<e.a> callbacks;
    private e.b migrationContainer;
    private boolean mainThreadQueriesAllowed;
    private boolean allowDestructiveMigration;
    private ClassLoader classLoader;

    DatabaseBuilder(Context context, Class<T> klass, String name) {
        this.context = context;
        this.databaseClass = klass;
        this.databaseName = name;
        this.allowDestructiveMigration = true;
        this.migrationContainer = new e.b();
    }

    DatabaseBuilder(Context context, Class<T> klass, String name, ClassLoader classLoader) {
        this(context, klass, name);
        this.classLoader = classLoader;
    }

    public DatabaseBuilder<T> addMigrations(android.a.b.b.a.a... migrations) {
        this.migrationContainer.a(migrations);
        return this;
    }

    public DatabaseBuilder<T> allowMainThreadQueries() {
        this.mainThreadQueriesAllowed = true;
        return this;
    }

    public T build() {
        if (context == null) {
            throw new IllegalArgumentException("Cannot provide null context for the database.");
        } else if (databaseClass == null) {
            throw new IllegalArgumentException("Must provide an abstract class that"
                    + " extends RoomDatabase");
        }

        if (this.openHelperFactory == null) {
            this.openHelperFactory = new android.a.b.a.a.c();
        }

        a_2 configuration = new a_2(this.context, this.databaseName, this.openHelperFactory, this.migrationContainer
                , this.callbacks, this.mainThreadQueriesAllowed, this.allowDestructiveMigration);
        T db = loadImplementation(databaseClass, "_Impl", classLoader);
        db.init(configuration);
        return db;
    }

    @SuppressWarnings("unchecked")
    static <T, C> T loadImplementation(Class<C> klass,
                                   String suffix,
                                   ClassLoader classLoader) {
        final String fullPackage = klass.getPackage().getName();
        String name = klass.getCanonicalName();
        final String postPackageName = fullPackage.isEmpty()
                ? name
                : (name.substring(fullPackage.length() + 1));
        final String implName = postPackageName.replace('.', '_') + suffix;
        try {
            final String fullClassName = fullPackage.isEmpty() ? implName
                    : fullPackage + "." + implName;
            final Class<T> aClass;
            if (classLoader != null) {
                aClass = (Class<T>) Class.forName(fullClassName, true, classLoader);
            } else {
                aClass = (Class<T>) Class.forName(fullClassName);
            }
            return aClass.newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("cannot find implementation for "
                    + klass.getCanonicalName() + ". " + implName + " does not exist");
        } catch (IllegalAccessException e) {
            throw new RuntimeException(
                    "Cannot access the constructor" + klass.getCanonicalName());
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to create an instance of "
                    + klass.getCanonicalName());
        }
    }
}
