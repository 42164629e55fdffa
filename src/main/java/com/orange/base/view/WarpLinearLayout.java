/*
 * Flow layout: onMeasure and onLayout walk the children with the same wrap rule, skipping GONE
 * ones. A child starts a new row when adding horizontalSpace and its width would pass the width
 * inside the padding, but the first child of a row always stays. The setters change spacing or
 * alignment and request a new layout.
 */
package com.orange.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, starting a new row when the next child no longer fits. Rows are
 * aligned by grivate: 0 right, 1 left (the default), 2 centre.
 */
public class WarpLinearLayout extends ViewGroup {
    private int horizontalSpace;
    private int verticalSpace;
    private int grivate = 1;

    public WarpLinearLayout(Context context) {
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpace = verticalSpace = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void setHorizontal_Space(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
        requestLayout();
    }

    public void setVertical_Space(int verticalSpace) {
        this.verticalSpace = verticalSpace;
        requestLayout();
    }

    public void setGrivate(int grivate) {
        this.grivate = grivate;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width nothing wraps and everything lands on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int usedWidth = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // lineWidth > 0 keeps a child wider than maxWidth on a row of its own instead of
            // leaving an empty row before it.
            if (lineWidth > 0 && lineWidth + horizontalSpace + w > maxWidth) {
                height += lineHeight + verticalSpace;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing goes only between children. Example: maxWidth 300, space 10, widths 120,
            // 120, 120: row one reaches 120+10+120 = 250, the third would make 380, so it starts
            // row two.
            lineWidth += (lineWidth > 0 ? horizontalSpace : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the last row, which the loop never closes; with no visible children this is only
        // the padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY keeps the given width; otherwise the widest row plus padding is used, capped
        // under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // maxWidth is recomputed from the final bounds rather than taken from onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            // One row: the children from start to end (exclusive).
            int end = start;
            int lineWidth = 0;
            int lineHeight = 0;
            // end stops at the first child that does not fit, which then opens the next row; GONE
            // children are passed over inside whichever row's range they fall.
            for (; end < getChildCount(); end++) {
                View child = getChildAt(end);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int w = child.getMeasuredWidth();
                if (lineWidth > 0 && lineWidth + horizontalSpace + w > maxWidth) {
                    break;
                }
                lineWidth += (lineWidth > 0 ? horizontalSpace : 0) + w;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            // Clamped at 0 so a child wider than the row starts at the left padding under any
            // alignment.
            int free = Math.max(0, maxWidth - lineWidth);
            // Example: maxWidth 300 and a row of 250 give free 50, so grivate 0 starts the row 50
            // past the padding and grivate 2 starts it 25 past.
            int left = getPaddingLeft() + (grivate == 0 ? free : grivate == 2 ? free / 2 : 0);
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + horizontalSpace;
            }
            // The gap follows the last row too, but nothing is placed below it.
            top += lineHeight + verticalSpace;
            start = end;
        }
    }
}
