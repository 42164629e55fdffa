/*
 * Lazily builds a list of three font files under CommonData.FONT_PATH and hands out their Typeface
 * by list position. A font whose file is absent gets Typeface.DEFAULT and sets missing. That makes
 * the next getTypeface call rebuild the whole list, so each font appears once its file exists.
 */
package com.orange.anquanqi.util;

import android.graphics.Typeface;

import com.orange.anquanqi.bean.FontBean;
import com.orange.base.utils.CommonData;

import java.io.File;
import java.util.ArrayList;

public class FontManager {
	private static ArrayList<FontBean> fonts;
	/** Set when a font file was missing, so the list is built again once the fonts are downloaded. */
	private static boolean missing;

	public static Typeface getTypeface(int position) {
		ensureFontsLoaded();
		// A position past the end returns null. A negative position is not checked, and
		// ArrayList.get throws for it.
		if (position >= fonts.size()) {
			return null;
		}
		return fonts.get(position).typeface;
	}

	private static void ensureFontsLoaded() {
		// Rebuilds on first use, or while any file was absent. missing is cleared first and set
		// again by each file still absent.
		if (fonts == null || missing) {
			fonts = new ArrayList<FontBean>();
			missing = false;

			FontBean fontBean = new FontBean();
			File fontFile = new File(CommonData.FONT_PATH + "/井柏然手写体.ttf");
			if (fontFile.exists()) {
				fontBean.typeface = Typeface.createFromFile(fontFile);
			} else {
				fontBean.typeface = Typeface.DEFAULT;
				missing = true;
			}
			fontBean.fontName = "井柏然手写体";
			fonts.add(fontBean);

			FontBean fontBean2 = new FontBean();
			File fontFile2 = new File(CommonData.FONT_PATH + "/新蒂小丸子体.ttf");
			if (fontFile2.exists()) {
				fontBean2.typeface = Typeface.createFromFile(fontFile2);
			} else {
				fontBean2.typeface = Typeface.DEFAULT;
				missing = true;
			}
			fontBean2.fontName = "新蒂小丸子体";
			fonts.add(fontBean2);

			FontBean fontBean3 = new FontBean();
			File fontFile3 = new File(CommonData.FONT_PATH + "/造字工房悦圆.otf");
			if (fontFile3.exists()) {
				fontBean3.typeface = Typeface.createFromFile(fontFile3);
			} else {
				fontBean3.typeface = Typeface.DEFAULT;
				missing = true;
			}
			fontBean3.fontName = "造字工房悦圆";
			fonts.add(fontBean3);
		}
	}
}
