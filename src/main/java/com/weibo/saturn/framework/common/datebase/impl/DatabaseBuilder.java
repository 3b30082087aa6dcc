/*
 * Builds a Room database object by finding the generated class named after the abstract database
 * class plus a suffix, creating it by reflection, and initializing it with a DatabaseConfiguration
 * made from the builder's fields. The constructors turn destructive migration on and start an
 * empty migration container. addMigrations and allowMainThreadQueries return the builder so calls
 * can be chained, and build comes last. loadImplementation does the name derivation and reflective
 * instantiation.
 */
package com.weibo.saturn.framework.common.datebase.impl;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import java.util.ArrayList;

/**
 * 数据库构建器，按类名加载生成的 "_Impl" 实现类
 */
public class DatabaseBuilder<T extends RoomDatabase> {
    private final Context context;
    private final Class<T> databaseClass;
    private final String databaseName;
    private SupportSQLiteOpenHelper.Factory openHelperFactory;
    private ArrayList<RoomDatabase.Callback> callbacks;
    private RoomDatabase.MigrationContainer migrationContainer;
    private boolean mainThreadQueriesAllowed;
    private boolean allowDestructiveMigration;
    private ClassLoader classLoader;

    DatabaseBuilder(Context context, Class<T> klass, String name) {
        this.context = context;
        this.databaseClass = klass;
        this.databaseName = name;
        // build passes the negation of this flag to the configuration as its require-migration
        // argument, so by default Room is not required to have a migration path.
        this.allowDestructiveMigration = true;
        this.migrationContainer = new RoomDatabase.MigrationContainer();
    }

    /**
     * A null classLoader makes loadImplementation fall back to the plain Class.forName lookup.
     */
    DatabaseBuilder(Context context, Class<T> klass, String name, ClassLoader classLoader) {
        this(context, klass, name);
        this.classLoader = classLoader;
    }

    /**
     * Each call adds to the same container, so migrations from repeated calls accumulate.
     */
    public DatabaseBuilder<T> addMigrations(android.arch.persistence.room.migration.Migration... migrations) {
        this.migrationContainer.addMigrations(migrations);
        return this;
    }

    public DatabaseBuilder<T> allowMainThreadQueries() {
        this.mainThreadQueriesAllowed = true;
        return this;
    }

    /**
     * Nothing in this class assigns callbacks, so the configuration receives null for them.
     */
    public T build() {
        if (context == null) {
            throw new IllegalArgumentException("Cannot provide null context for the database.");
        } else if (databaseClass == null) {
            throw new IllegalArgumentException("Must provide an abstract class that"
                    + " extends RoomDatabase");
        }

        // The default factory is stored in the field, so a later build on the same builder reuses
        // it.
        if (this.openHelperFactory == null) {
            this.openHelperFactory = new android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory();
        }

        DatabaseConfiguration configuration = new DatabaseConfiguration(this.context, this.databaseName, this.openHelperFactory, this.migrationContainer
                , this.callbacks, this.mainThreadQueriesAllowed, !this.allowDestructiveMigration);
        // init must run before the object is handed out, because it is what applies the
        // configuration.
        T db = loadImplementation(databaseClass, "_Impl", classLoader);
        db.init(configuration);
        return db;
    }

    @SuppressWarnings("unchecked")
    static <T, C> T loadImplementation(Class<C> klass,
                                   String suffix,
                                   ClassLoader classLoader) {
        // Example: for com.a.b.Outer.Inner, fullPackage is "com.a.b" and postPackageName is
        // "Outer.Inner". With suffix "_Impl" this gives implName "Outer_Inner_Impl" and the class
        // "com.a.b.Outer_Inner_Impl".
        final String fullPackage = klass.getPackage().getName();
        String name = klass.getCanonicalName();
        // The +1 drops the dot that separates the package from the class name.
        final String postPackageName = fullPackage.isEmpty()
                ? name
                : (name.substring(fullPackage.length() + 1));
        final String implName = postPackageName.replace('.', '_') + suffix;
        try {
            final String fullClassName = fullPackage.isEmpty() ? implName
                    : fullPackage + "." + implName;
            final Class<T> aClass;
            // Passing true makes the custom loader run the class's static initializers, as the
            // one-argument form does.
            if (classLoader != null) {
                aClass = (Class<T>) Class.forName(fullClassName, true, classLoader);
            } else {
                aClass = (Class<T>) Class.forName(fullClassName);
            }
            // newInstance needs an accessible no-argument constructor. All three checked lookup
            // and creation failures are rethrown as RuntimeException with the class name.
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
