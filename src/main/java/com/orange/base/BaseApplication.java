/*
 * Abstract application that stores itself as a static singleton and, on create, sets up multidex,
 * AppUtils and shared components. Subclasses provide the database name, version, channel id and
 * create/upgrade callbacks. initComponents sets a default TLS socket factory for
 * HttpsURLConnection, creates the DbHelper instance, opens SPUtil on a preference file named after
 * the package, and copies the package's version name, version code and package name into
 * CommonData.
 */
package com.orange.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import androidx.multidex.MultiDex;

import com.j256.ormlite.support.ConnectionSource;
import com.orange.base.db.DbHelper;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.CommonData;
import com.orange.base.utils.SPUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class BaseApplication extends Application {
    private static BaseApplication instance;
    public static IWXAPI wxApi;

    public static BaseApplication getInstance() {
        return instance;
    }

    public abstract String getDbName();

    public abstract int getDbVersion();

    public abstract String getChannelId();

    public abstract void onDbUpgrade(SQLiteDatabase db, ConnectionSource pool, int oldVersion, int newVersion);

    public abstract void onDbCreate(SQLiteDatabase db, ConnectionSource pool);

    private void initDefaultSsl() {
        try {
            // 使用系统默认的证书校验
            final SSLContext sc = SSLContext
                    .getInstance("TLS");
            // With null key and trust managers, the SSLContext uses the platform defaults, so
            // certificates are still checked against the system trust store.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (final Exception ex) {
        }

    }

    protected void initComponents() {
        this.initDefaultSsl();

        DbHelper.getInstance(this);
        // Uses the static instance, which onCreate sets before it calls initComponents. For
        // example, package com.example.app gives the file com.example.app_preference.
        SPUtil.init(instance, getPackageName() + "_preference",
                Context.MODE_MULTI_PROCESS);

        try {
            PackageManager pm = instance.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            CommonData.LOCAL_VERSION = pi.versionName;
            CommonData.LOCAL_VERSION_CODE = pi.versionCode;
            CommonData.PACKAGENAME = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set first so that getInstance and initComponents see this object.
        instance = this;
        MultiDex.install(this);
        AppUtils.init(this);
        this.initComponents();
    }
}
