/*
 * Shows a temperature picker and returns the chosen value as text. One shared instance builds a
 * new picker on each selectTemperature call. Its listener joins the integer and decimal parts with
 * a dot, passes the text to the callback if one is given, and drops the picker.
 */
package com.orange.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.orange.base.view.datepicker.UITemputerPicker;
import com.orange.base.view.datepicker.OnPickerSelectListener;

/**
 * 体温选择器
 */
public class TemperatureSelect {

    private static TemperatureSelect tempSelect;

    private UITemputerPicker tempPicker;

    private TemperatureSelect() {

    }

    public static TemperatureSelect getInstance() {
        if (tempSelect == null) {
            tempSelect = new TemperatureSelect();
        }
        return tempSelect;
    }

    public void selectTemperature(Context context, final ITemputerCallback callback) {
        tempPicker = null;
        tempPicker = new UITemputerPicker(context);
        tempPicker.setOnPickerSelectListener(new OnPickerSelectListener() {
            @Override
            public void onSelect(View view, int position) {
                String temper = tempPicker.getInteger() + "." + tempPicker.getDecimal();
                if (callback != null) {
                    callback.onCallback(temper);
                }
                tempPicker = null;
            }
        });
        // The context is cast to Activity, so a non-Activity context fails here; a finishing
        // Activity shows nothing and never calls back.
        if (!tempPicker.isShown() && !((Activity) context).isFinishing())
            tempPicker.show();
    }

    public interface ITemputerCallback {

        void onCallback(String temperature);

    }

}
