package com.orange.base;

import com.orange.rl.R;

/** Drawables used by com.orange.base. */
public final class DrawableRes {
    public static final int back = R.drawable.back;
}
