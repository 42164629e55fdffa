package com.orange.base;

import com.orange.rl.R;

/** Layouts used by com.orange.base. */
public final class LayoutRes {
    public static final int activity_h5 = R.layout.activity_h5;
    public static final int view_privacy = R.layout.view_privacy;
    public static final int view_notice_dialog = R.layout.view_notice_dialog;
    public static final int view_uidatepicker = R.layout.view_uidatepicker;
    public static final int view_uipicker = R.layout.view_uipicker;
    public static final int view_uitimepicker = R.layout.view_uitimepicker;
}
