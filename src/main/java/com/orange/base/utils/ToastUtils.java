/*
 * Shows short toasts from any thread with the Application from AppUtils.init as context; work runs
 * directly when already on the main thread and is posted there otherwise.
 */
package com.orange.base.utils;

import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Toast singleToast;

    public static void showToast(final String text) {
        runOnMain(() -> Toast.makeText(AppUtils.application, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * Replaces the toast shown by the previous call.
     */
    public static void showSingleToast(final String text) {
        runOnMain(() -> {
            // Cancelled and replaced only on the main thread, so the field needs no locking.
            if (singleToast != null) {
                singleToast.cancel();
            }
            singleToast = Toast.makeText(AppUtils.application, text, Toast.LENGTH_SHORT);
            singleToast.show();
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            AppUtils.runOnUI(runnable);
        }
    }
}
