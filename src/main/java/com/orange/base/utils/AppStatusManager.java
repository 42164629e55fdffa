/*
 * Holds one app-wide status number in a single shared instance; setAppStatus just stores it.
 */
package com.orange.base.utils;

/**
 * 记录应用启动状态
 */
public class AppStatusManager {
    private static final AppStatusManager instance = new AppStatusManager();
    private int appStatus;

    public static AppStatusManager getInstance() {
        return instance;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
