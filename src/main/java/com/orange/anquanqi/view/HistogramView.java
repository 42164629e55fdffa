/*
 * Draws a bar chart of period records. Each record gets an equal-width slot, and its bar height is
 * its cycle relative to the largest cycle. Each bar is labelled with its days above it and its
 * start date as MM-dd below. A baseline is drawn under the bars. setHistogramList replaces the
 * list and triggers a redraw, and a null or empty list draws nothing.
 */
package com.orange.anquanqi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.util.DateFormatUtil;
import com.orange.rl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of the period records: one bar a record, as high as its cycle in days, under its start date.
 */
public class HistogramView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<MenstruationBean> histogramList = new ArrayList<>();

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(getResources().getColor(R.color.colorPrimary));
        textPaint.setColor(getResources().getColor(R.color.font_color_black));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setHistogramList(List<MenstruationBean> list) {
        histogramList = list;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (histogramList == null || histogramList.isEmpty()) {
            return;
        }
        float text = textPaint.getTextSize();
        // Two text heights are kept free above and below the bars for the labels.
        float top = getPaddingTop() + text * 2;
        float bottom = getHeight() - getPaddingBottom() - text * 2;
        // Example: a 600px content width with 4 records gives 150px slots.
        float slot = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / histogramList.size();
        // Bar half-width is the smaller of 30% of a slot and 1.5 text heights, e.g. slot 150 and
        // text 36 give min(45, 54) = 45.
        float half = Math.min(slot * 0.3f, text * 1.5f);
        // max starts at 1, so the division below never divides by zero, even when every cycle is
        // 0.
        int max = 1;
        for (MenstruationBean bean : histogramList) {
            max = Math.max(max, bean.cycle);
        }
        for (int i = 0; i < histogramList.size(); i++) {
            MenstruationBean bean = histogramList.get(i);
            float x = getPaddingLeft() + slot * i + slot / 2;
            // Example: bottom 500, top 100, cycle 28, max 35 gives 500 - 400 * 28 / 35 = 180.
            float barTop = bottom - (bottom - top) * bean.cycle / max;
            canvas.drawRect(x - half, barTop, x + half, bottom, barPaint);
            canvas.drawText(bean.cycle + "天", x, barTop - text / 2, textPaint);
            // beginTime is handed to the formatter as text, and the date sits 1.5 text heights
            // under the baseline.
            canvas.drawText(DateFormatUtil.formatTimestampString(bean.beginTime + "", "MM-dd"), x, bottom + text * 1.5f, textPaint);
        }
        // The axis uses textPaint, so it takes the label colour.
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, textPaint);
    }
}
