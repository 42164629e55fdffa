package com.orange.base.view.datepicker;

import android.view.View;

/** Called when the user confirms a picker's choice. */
public interface OnPickerSelectListener {
    void onSelect(View view, int position);
}
