package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics' MobclickAgent (the served SDK fails bytecode verification on the
 * host): records nothing, so the app's page and event calls run.
 */
public class MobclickAgent {
    public enum EScenarioType {E_UM_NORMAL}

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
