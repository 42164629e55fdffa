/*
 * Sets the window's status bar colour, either a given one or the theme's colorPrimaryDark.
 */
package com.orange.base.utils;

import android.app.Activity;
import android.util.TypedValue;

/**
 * 状态栏着色
 */
public class StatusBarCompat {

    public static void compat(Activity activity, int statusColor) {
        activity.getWindow().setStatusBarColor(statusColor);
    }

    /**
     * Tints with the theme's colorPrimaryDark.
     */
    public static void compat(Activity activity) {
        TypedValue value = new TypedValue();
        // When the theme lacks the attribute, the status bar is left unchanged.
        if (activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, value, true)) {
            compat(activity, value.data);
        }
    }
}
