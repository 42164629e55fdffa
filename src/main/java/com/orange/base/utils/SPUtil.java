/*
 * Wraps one SharedPreferences file chosen by init; getInstance returns null until init has run,
 * and a second init replaces the instance with one on the new file. Writes use apply, so they
 * return before reaching disk.
 */
package com.orange.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局 SharedPreferences 读写
 */
public class SPUtil {
    private static SPUtil instance;
    private final SharedPreferences sp;

    private SPUtil(SharedPreferences sp) {
        this.sp = sp;
    }

    public static void init(Context context, String name, int mode) {
        instance = new SPUtil(context.getSharedPreferences(name, mode));
    }

    public static SPUtil getInstance() {
        return instance;
    }

    /**
     * A missing key reads as "", never null.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * apply updates the in-memory values at once, so a following get already sees the new value.
     */
    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
