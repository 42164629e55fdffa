package com.orange.anquanqi.mvp.contract;

import com.orange.base.mvp.IBaseView;

/**
 * Adds message, picked value, date and saved callbacks on top of IBaseView.
 */
public interface StatusView extends IBaseView {

    void showMessage(String message);

    void showPickedValue(int type, String value);

    void showDate(int year, int month, int day);

    void onSaved();
}
