/*
 * Pairs a font's display name with its loaded Typeface.
 */
package com.orange.anquanqi.bean;

import android.graphics.Typeface;

public class FontBean{
	public String fontName;
	public Typeface typeface;	
}
