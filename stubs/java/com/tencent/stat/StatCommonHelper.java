// Stand-in for the Tencent MTA analytics SDK: the settings its events read (none are configured here).
package com.tencent.stat;

import android.content.Context;

public final class StatCommonHelper {
    private StatCommonHelper() {
    }

    public static String getAppKey(Context context) {
        return null;
    }

    public static String getCustomUserId(Context context) {
        return null;
    }

    public static String getInstallChannel(Context context) {
        return null;
    }

    public static String getMid(Context context) {
        return null;
    }

    public static int getMaxErrorLength() {
        return 20480;
    }
}
