// Stand-in for the Tencent MTA analytics SDK: helpers its events call.
package com.tencent.stat.util;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatUtils {
    private StatUtils() {
    }

    /** Puts the value only when it is not empty. */
    public static void jsonPut(JSONObject json, String key, String value) throws JSONException {
        if (value != null && value.length() > 0) {
            json.put(key, value);
        }
    }

    public static int getIndex(Context context) {
        return 0;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getActivationState(Context context) {
        return 0;
    }
}
