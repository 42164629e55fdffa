package com.orange.base;

import com.orange.rl.R;

/** View ids used by com.orange.base, as compile-time constants. */
public final class IdRes {
    public static final int common_toolbar = R.id.common_toolbar;
    public static final int x5WebView = R.id.x5WebView;
    public static final int progressBar = R.id.progressBar;
    public static final int detail_webview_error = R.id.detail_webview_error;
    public static final int detail_error_refresh = R.id.detail_error_refresh;
    public static final int layoutTop = R.id.layoutTop;
    public static final int tvNoticeContent = R.id.tvNoticeContent;
    public static final int tvSettingsOk = R.id.tvSettingsOk;
    public static final int tvSettingsCancel = R.id.tvSettingsCancel;
    public static final int pickeryear = R.id.pickeryear;
    public static final int pickermonth = R.id.pickermonth;
    public static final int pickerday = R.id.pickerday;
    public static final int hour = R.id.hour;
    public static final int minute = R.id.minute;
    public static final int leftButtonForDatePicker = R.id.leftButtonForDatePicker;
    public static final int rightButtonForDatePicker = R.id.rightButtonForDatePicker;
    public static final int leftButtonForDatePickerTitle = R.id.leftButtonForDatePickerTitle;
    public static final int rightButtonForDatePickerTitle = R.id.rightButtonForDatePickerTitle;
    public static final int datePickerTitleView = R.id.datePickerTitleView;
    public static final int titleViewLineForDatePicker = R.id.titleViewLineForDatePicker;
    public static final int uidatepicker_wheelLinearLayout = R.id.uidatepicker_wheelLinearLayout;
    public static final int uidatepicker_wheelRelativeLayout = R.id.uidatepicker_wheelRelativeLayout;
    public static final int emptyleftButton = R.id.emptyleftButton;
    public static final int emptyrightButton = R.id.emptyrightButton;
    public static final int emptypickerTitleView = R.id.emptypickerTitleView;
    public static final int emptytitleViewLine = R.id.emptytitleViewLine;
    public static final int emptyPicker = R.id.emptyPicker;
    public static final int wheelViewLinearLayout = R.id.wheelViewLinearLayout;
    public static final int wheelRelativeLayout = R.id.wheelRelativeLayout;
}
