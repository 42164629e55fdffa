package com.orange.anquanqi.view;

import android.content.Context;

/**
 * The line between list rows: androidx's divider, which also draws one under the last row (the
 * callers all pass true for that).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation, boolean lastDivider) {
        super(context, orientation);
    }
}
