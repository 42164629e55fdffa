package com.orange.base.utils;

import android.os.Environment;

/**
 * 全局常量与运行时数据
 */
public class CommonData {
    /** Ends with "/": callers append sub-paths directly. */
    public static String ALBUM_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/anquanqi/";
    /** Ends with "/": FontDownloadPresenter joins entry names to it directly. */
    public static String FONT_PATH = ALBUM_PATH + "fonts/";
    public static String IMAGE_PATH = ALBUM_PATH + "image/";

    public static String LOCAL_VERSION = "";
    public static int LOCAL_VERSION_CODE;
    public static String PACKAGENAME = "";

    public static String UM_APPKEY = "";
    public static String channelId = "";

    public static int screenWidth;
    public static int screenHeight;
    public static float screenDesiny;
}
