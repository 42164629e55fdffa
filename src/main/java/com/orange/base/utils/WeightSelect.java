/*
 * Shows a weight picker and returns the chosen value as text. The single lazily created instance
 * builds a new picker on every selectWeight call, so only the latest picker is kept in the field.
 * The listener reports the value through IWeightCallback and then clears that field.
 */
package com.orange.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.orange.base.view.datepicker.UIWeightPicker;
import com.orange.base.view.datepicker.OnPickerSelectListener;

/**
 * 体重选择器
 */
public class WeightSelect {
    private static WeightSelect weightSelect;

    private UIWeightPicker weightPicker;

    private WeightSelect() {

    }

    public static WeightSelect getInstance() {
        if (weightSelect == null) {
            weightSelect = new WeightSelect();
        }
        return weightSelect;
    }

    public void selectWeight(Context context, final IWeightCallback callback) {
        weightPicker = null;
        weightPicker = new UIWeightPicker(context);
        weightPicker.setOnPickerSelectListener(new OnPickerSelectListener() {
            @Override
            public void onSelect(View view, int position) {
                // Joins both parts with a dot, so 60 and 02 give "60.02"; a null callback discards
                // it.
                String weight = weightPicker.getInteger() + "." + weightPicker.getDecimal();
                if (callback != null) {
                    callback.onCallback(weight);
                }
                weightPicker = null;
            }
        });

        // The cast needs an Activity context, and no picker appears while that Activity is
        // finishing, so no callback fires then.
        if (!weightPicker.isShown() && !((Activity) context).isFinishing()) {
            weightPicker.show();
        }
    }

    public interface IWeightCallback {

        void onCallback(String weight);

    }

}
