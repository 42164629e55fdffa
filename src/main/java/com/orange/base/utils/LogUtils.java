/*
 * Logs errors to Logcat under one fixed tag for the whole app.
 */
package com.orange.base.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "orange";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
