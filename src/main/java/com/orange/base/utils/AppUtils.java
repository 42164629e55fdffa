/*
 * Static helpers shared across the app. init stores the Application that HanDict and ToastUtils
 * use as their context, so it must run before them; runOnUI posts work to the main thread.
 */
package com.orange.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用级工具：Activity 栈、主线程调度、资源读取
 */
public class AppUtils {
    static Application application;
    private static final List<Activity> activities = new ArrayList<>();

    public static void init(Application app) {
        application = app;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void runOnUI(Runnable runnable) {
        // A new main-looper Handler each call; the runnable is always queued, even from the main
        // thread, which is why ToastUtils checks the thread first.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnUIDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            // Only the lookup's success matters; NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The whole asset file as UTF-8 text; a missing file throws.
     */
    public static String readAssets(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1, then decodes the whole buffer at
            // once, so a multi-byte character split across chunks stays intact.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        }
    }
}
