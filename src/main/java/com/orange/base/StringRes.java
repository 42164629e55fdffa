package com.orange.base;

import com.orange.rl.R;

/** Strings used by com.orange.base. */
public final class StringRes {
    public static final int app_name = R.string.app_name;
    public static final int privacy1 = R.string.privacy1;
}
