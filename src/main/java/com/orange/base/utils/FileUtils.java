/*
 * Creates the app's storage folders from the CommonData paths; existing ones are skipped, and
 * mkdirs also makes missing parents, so ALBUM_PATH need not exist first.
 */
package com.orange.base.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
    private static final FileUtils instance = new FileUtils();

    public static FileUtils getInstance() {
        return instance;
    }

    /**
     * Creates the app's folders on storage: album (with diary pictures), fonts and images.
     */
    public void createRootFile(Context context) {
        String[] dirs = {CommonData.ALBUM_PATH, CommonData.ALBUM_PATH + "diary/pic/", CommonData.FONT_PATH,
                CommonData.IMAGE_PATH};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
