/*
 * Adapts an array for a WheelView; the array is held, not copied, so later changes to it show on
 * the next draw.
 */
package com.orange.base.view.datepicker;

/** The given items, shown by their toString. */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        return items[index].toString();
    }
}
