package com.orange.base.view.datepicker;

/** Items shown by a WheelView. */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
