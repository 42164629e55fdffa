package com.orange.base.utils;

import java.io.IOException;
import java.util.Arrays;

/**
 * 汉字笔画：assets/strokes.txt holds one char per code point U+4E00..U+9FA5, '0' + its stroke
 * count (Unihan kTotalStrokes).
 */
public class HanDict {
    private static String strokes;

    /**
     * One "一" per stroke of the given character.
     */
    public static String getBH(String han) {
        char[] bh = new char[strokes().charAt(han.charAt(0) - 0x4E00) - '0'];
        Arrays.fill(bh, '一');
        return new String(bh);
    }

    private static synchronized String strokes() {
        if (strokes == null) {
            try {
                strokes = AppUtils.readAssets(AppUtils.application, "strokes.txt");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return strokes;
    }
}
