package com.orange.anquanqi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * A title and a row of choices (android:entries), one at a time or several
 * (android:choiceMode="multipleChoice"). A tap tells the listener the 1-based choice, with its name
 * (single) or "on"/"off" (multiple); the setters from code tell nobody.
 */
public class DegreeView extends ProgressView {

    private final boolean multiple;

    public DegreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.choiceMode});
        multiple = a.getInt(0, AbsListView.CHOICE_MODE_SINGLE) == AbsListView.CHOICE_MODE_MULTIPLE;
        a.recycle();
    }

    /**
     * index is 0-based; -1 clears.
     */
    public void setSingleSelect(int index) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == index);
        }
    }

    /**
     * digits holds the selected 1-based choices, e.g. "25" for the second and fifth.
     */
    public void setMultipleSelect(String digits) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(digits.contains(String.valueOf(i + 1)));
        }
    }

    @Override
    protected void onItemTap(int index) {
        TextView item = items.get(index);
        if (multiple) {
            item.setSelected(!item.isSelected());
        } else {
            setSingleSelect(index);
        }
        if (listener != null) {
            listener.onNumber(index + 1, multiple ? (item.isSelected() ? "on" : "off") : item.getText().toString());
        }
    }
}
