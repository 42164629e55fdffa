/*
 * Builds a horizontal row: a 48dp title, then one equal-width selectable TextView per entry.
 * Selection is carried only in each item's selected state. Taps go through onItemTap, which
 * subclasses may override; the base version marks levels 1 to n and notifies the listener.
 */
package com.orange.anquanqi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orange.base.utils.DisplayUtil;
import com.orange.rl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A title (android:text) and a row of levels 1..n (android:entries). A tap sets the level and tells
 * the listener; setNumber from code only shows it, so a redraw after a save never saves again.
 */
public class ProgressView extends LinearLayout {

    /**
     * number is the tapped entry's 1-based position; item is that entry's text.
     */
    public interface OnNumberListener {
        void onNumber(int number, String item);
    }

    /**
     * Kept in entry order: index i is level i + 1. It is protected so subclasses can set selection
     * themselves.
     */
    protected final List<TextView> items = new ArrayList<>();
    protected OnNumberListener listener;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attribute ids in ascending order, as obtainStyledAttributes needs.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries, android.R.attr.text});
        // android:entries must be set, because the loop below reads names.length.
        CharSequence[] names = a.getTextArray(0);
        CharSequence title = a.getText(1);
        a.recycle();
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(getResources().getColor(R.color.font_color));
        // A fixed title width makes the choices of stacked rows start at the same x.
        addView(titleView, new LayoutParams(DisplayUtil.dip2px(48), LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < names.length; i++) {
            TextView item = new TextView(context);
            item.setText(names[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            item.setTextColor(getResources().getColorStateList(R.color.degree_item_text));
            item.setBackgroundResource(R.drawable.bg_degree_item);
            item.setPadding(0, DisplayUtil.dip2px(6), 0, DisplayUtil.dip2px(6));
            // A width of 0 with weight 1 splits the space left after the title equally among the
            // choices.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = DisplayUtil.dip2px(4);
            final int index = i;
            item.setOnClickListener(v -> onItemTap(index));
            addView(item, params);
            items.add(item);
        }
    }

    /**
     * 0 shows none; n marks the first n levels.
     */
    public void setNumber(int number) {
        for (int i = 0; i < items.size(); i++) {
            // Example: number 3 with five items selects items 0 to 2; a value of 0 or less clears
            // all, and one over the count selects all.
            items.get(i).setSelected(i < number);
        }
    }

    public void setOnNumberListener(OnNumberListener listener) {
        this.listener = listener;
    }

    protected void onItemTap(int index) {
        // Example: tapping the third item calls setNumber(3), and the listener gets 3 with that
        // item's text.
        setNumber(index + 1);
        if (listener != null) {
            listener.onNumber(index + 1, items.get(index).getText().toString());
        }
    }
}
