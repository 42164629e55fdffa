/*
 * Shows year and month wheels in a pop-up below an anchor view, with the day wheel hidden. Years
 * run from ten before the current year to one after it, starting on the current year. Months show
 * as 01 to 12, cycle around, and start on the current month. Confirm dismisses the pop-up and
 * reports the choice; cancel only dismisses. The shared instance keeps no state, since each show
 * inflates fresh views.
 */
package com.orange.anquanqi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orange.base.view.datepicker.NumericWheelAdapter;
import com.orange.base.view.datepicker.WheelView;
import com.orange.rl.R;

import java.util.Calendar;

/**
 * Year and month wheels in a pop-up below the anchor; "确定" hands on the year and the 0-based
 * month.
 */
public class YearMonthPicker {

    private static YearMonthPicker instance;

    public interface OnYearMonthSelectedListener {
        void onDateChanged(int year, int month);
    }

    private YearMonthPicker() {
    }

    public static YearMonthPicker getInstance() {
        if (instance == null) {
            instance = new YearMonthPicker();
        }
        return instance;
    }

    public void show(View anchor, Context context, final OnYearMonthSelectedListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_uidatepicker, null);
        final WheelView yearWheel = view.findViewById(R.id.pickeryear);
        final WheelView monthWheel = view.findViewById(R.id.pickermonth);
        view.findViewById(R.id.pickerday).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.datePickerTitleView)).setText("选择月份");
        Calendar today = Calendar.getInstance();
        // Year wheel index 0 is firstYear, so the chosen year is firstYear plus the index.
        final int firstYear = today.get(Calendar.YEAR) - 10;
        yearWheel.setAdapter(new NumericWheelAdapter(firstYear, today.get(Calendar.YEAR) + 1));
        // Index 10 is firstYear + 10, which is the current year.
        yearWheel.setCurrentItem(10);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        monthWheel.setCyclic(true);
        // Calendar.MONTH is 0-based, matching wheel index 0 showing "01".
        monthWheel.setCurrentItem(today.get(Calendar.MONTH));

        // The last argument makes the pop-up focusable, so it takes input while shown.
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        view.findViewById(R.id.leftButtonForDatePicker).setOnClickListener(v -> popup.dismiss());
        view.findViewById(R.id.rightButtonForDatePicker).setOnClickListener(v -> {
            popup.dismiss();
            if (listener != null) {
                // The month is the wheel index, e.g. "03" reports 2, the same 0-based form as
                // Calendar.MONTH.
                listener.onDateChanged(firstYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem());
            }
        });
        popup.showAsDropDown(anchor);
    }
}
