/*
 * Base click listener that forwards a click only when more than 500 ms have passed since the last
 * forwarded one; the first click always passes because the time starts at 0.
 */
package com.orange.base.k;

import android.view.View;

import java.util.Calendar;

/**
 * click防抖
 *
 */

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        /**
         * 保证两次点击间隔时间大于500
         */
        long current = Calendar.getInstance().getTimeInMillis();
        if (current - lastClickTime > 500) {
            lastClickTime = current;
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
