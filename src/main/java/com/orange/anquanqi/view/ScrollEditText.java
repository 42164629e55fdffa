package com.orange.anquanqi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The diary's editor: an EditText that scrolls its own text inside the page.
 */
public class ScrollEditText extends AppCompatEditText {
    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
