/*
 * ImageSpan built from a Drawable; ImageSpanFactory returns it, and getSource only delegates to
 * ImageSpan.
 */
package com.orange.anquanqi.util;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class DrawableImageSpan extends ImageSpan{
	public DrawableImageSpan(Drawable d) {
		super(d);
	}

	@Override
	public String getSource() {
		return super.getSource();
	}
}
