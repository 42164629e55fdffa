/*
 * Configures the app on top of BaseApplication by supplying a database name and version, a channel
 * id string, and the table set. The table set is created the first time the database is made. At
 * start-up the WeChat API object is stored in the inherited wxApi field after the base class has
 * finished its own onCreate.
 */
package com.orange.rl;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.orange.anquanqi.bean.DiaryBean;
import com.orange.anquanqi.bean.ImageBean;
import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.anquanqi.bean.MenstruationMt;
import com.orange.anquanqi.bean.NewsBean;
import com.orange.base.BaseApplication;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.sql.SQLException;

/**
 * The application: names the database, creates its tables and hands the WeChat API to the base.
 */
public class App extends BaseApplication {
    /**
     * Tables are created in this order. A new entity only gets a table if its class is added here.
     */
    private static final Class<?>[] TABLES = {MenstruationMt.class, MenstruationCycle.class,
            MenstruationBean.class, DiaryBean.class, NewsBean.class, ImageBean.class};

    @Override
    public void onCreate() {
        super.onCreate();
        wxApi = WXAPIFactory.createWXAPI(this, null);
    }

    @Override
    public String getDbName() {
        return "anquanqi.db";
    }

    @Override
    public int getDbVersion() {
        return 1;
    }

    @Override
    public String getChannelId() {
        return "1105000000";
    }

    @Override
    public void onDbCreate(SQLiteDatabase db, ConnectionSource pool) {
        try {
            for (Class<?> table : TABLES) {
                // If a table already exists, ORMLite leaves it and its rows untouched, so running
                // this again does not wipe data.
                TableUtils.createTableIfNotExists(pool, table);
            }
        } catch (SQLException e) {
            // The checked SQLException is rethrown unchecked because the override cannot declare
            // it. Tables created before the failing one stay in place.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onDbUpgrade(SQLiteDatabase db, ConnectionSource pool, int oldVersion, int newVersion) {
    }
}
