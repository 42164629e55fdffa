/*
 * Gives a WheelView the consecutive integers from min to max inclusive, index 0 being min.
 */
package com.orange.base.view.datepicker;

/** The numbers min..max, each written with format ("%d" unless given). */
public class NumericWheelAdapter implements WheelAdapter {
    private final int min;
    private final int max;
    private final String format;

    public NumericWheelAdapter(int min, int max) {
        this(min, max, "%d");
    }

    public NumericWheelAdapter(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        // Example: min 1 with format "%02d" shows index 4 as "05"; String.format uses the default
        // locale's digits.
        return String.format(format, min + index);
    }
}
