/*
 * Process-wide ORMLite SQLite helper whose database name, version, table creation and upgrade
 * steps all come from BaseApplication. Callers get the single instance through getInstance and
 * then request DAOs. DAOs are cached by the model class's simple name, so repeated lookups skip
 * ORMLite's DAO construction.
 */
package com.orange.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.orange.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class DbHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Keyed by getSimpleName, so two model classes with the same simple name in different packages
     * share one entry.
     */
    private Map<String, Dao> daoCache = new HashMap<>();

    public DbHelper(Context context) {
        super(context, BaseApplication.getInstance().getDbName(), null, BaseApplication.getInstance()
                .getDbVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        BaseApplication.getInstance().onDbCreate(database, connectionSource);
    }

    @Override
    public void close() {
        super.close();
        for (String key : daoCache.keySet()) {
            Dao dao = daoCache.get(key);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        BaseApplication.getInstance().onDbUpgrade(database, connectionSource, oldVersion, newVersion);
        // After the application's upgrade hook runs, the create hook runs again so the tables it
        // creates exist at the new version.
        onCreate(database, connectionSource);
    }

    private static DbHelper instance;

    public static synchronized DbHelper getInstance(Context context) {
        // Narrowed to the application context so the singleton does not keep an Activity alive.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null)
                    instance = new DbHelper(context);
            }
        }

        return instance;
    }

    @Override
    public synchronized Dao getDao(Class clazz) {
        Dao dao = null;
        String className = clazz.getSimpleName();
        if (daoCache.containsKey(className)) {
            dao = daoCache.get(className);
        }
        // A null left by an earlier failed lookup is retried here; if super.getDao throws again,
        // null is cached and returned.
        if (dao == null) {
            try {
                dao = super.getDao(clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
            daoCache.put(className, dao);
        }
        return dao;
    }
}
