package com.orange.base;

import com.orange.rl.R;

/** Dialog styles and window animations. */
public final class StyleRes {
    public static final int MyDialog = R.style.MyDialog;
    public static final int FullHeightDialog = R.style.FullHeightDialog;
    public static final int PopupAnimation = R.style.PopupAnimation;
}
