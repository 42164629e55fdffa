/*
 * A single calendar cell that inflates view_datecard into itself and shows one DateCardBean: the
 * day number, a background for its state, a today label, a start or end marker, an edit icon and a
 * highlight when clicked. bindData is the entry point and runs the setters in a fixed order,
 * because setToMonth forces the marker and today label visible and the setters after it must hide
 * whatever does not apply.
 */
package com.orange.anquanqi.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orange.anquanqi.bean.DateCardBean;
import com.orange.rl.R;

/**
 * 日历中单个日期Card
 */

public class DateCard extends FrameLayout {


    private LinearLayout contentLayout;
    private LinearLayout dateLayout;
    private TextView dateText;
    private ImageView editImage;
    private ImageView goAndComeImage;
    private TextView todayText;
    /**
     * Date text colors setType uses for types 3 and 4.
     */
    private String colorGreen = "#9DF96F";
    private String colorOrange = "#FFC152";


    public DateCard(Context context) {
        super(context);
        initViews(context);
    }


    private void initViews(Context context) {
        // Inflating with this card as root attaches the layout to the card, so the lookups below
        // search that inflated tree.
        LayoutInflater.from(context).inflate(R.layout.view_datecard, this);
        contentLayout = findViewById(R.id.layoutContent);
        dateLayout = findViewById(R.id.layoutDate);
        dateText = findViewById(R.id.tvDate);
        editImage = findViewById(R.id.imgEdit);
        goAndComeImage = findViewById(R.id.imgGoAndCome);
        todayText = findViewById(R.id.tvToday);
    }

    public void setEdit(boolean isedit) {
        if (isedit == true) {
            editImage.setVisibility(VISIBLE);
        } else {
            editImage.setVisibility(GONE);
        }
    }

    public void setOnClick(boolean onclick) {
        if (onclick == true) {
            contentLayout.setBackgroundResource(R.drawable.date_view_bg);
        } else {
            contentLayout.setBackgroundResource(R.drawable.date_view_bg_witle);
        }
    }

    /**
     * 1 shows the start image and 2 the end image; any other value, including the 3 that DateView
     * gives to the middle days of a period, hides the marker.
     */
    public void setStart(int isStart) {
        if (isStart == 1) {
            goAndComeImage.setVisibility(VISIBLE);
            goAndComeImage.setImageResource(R.drawable.dym_kaishi);
        } else if (isStart == 2) {
            goAndComeImage.setVisibility(VISIBLE);
            goAndComeImage.setImageResource(R.drawable.dym_jieshu);
        } else {
            goAndComeImage.setVisibility(GONE);
        }
    }

    /**
     * The label color follows type, not isToday: white for types 1 and 2, which setType also draws
     * with white date text, and the fixed #FE8FB0 for every other type.
     */
    public void setToDay(boolean isToday, int type) {
        if (isToday == true) {
            todayText.setVisibility(VISIBLE);
        } else {
            todayText.setVisibility(GONE);
        }
        if (type == 1 || type == 2) {
            todayText.setTextColor(Color.WHITE);
        } else {
            todayText.setTextColor(Color.parseColor("#FE8FB0"));
        }
    }

    /**
     * false hides the date, marker and today label for cells outside the shown month; true shows
     * all three, so setToDay and setStart must run afterwards to hide the ones that do not apply.
     */
    public void setToMonth(boolean toMonth) {
        if (toMonth == false) {
            goAndComeImage.setVisibility(GONE);
            dateText.setVisibility(GONE);
            todayText.setVisibility(GONE);
        } else {
            goAndComeImage.setVisibility(VISIBLE);
            dateText.setVisibility(VISIBLE);
            todayText.setVisibility(VISIBLE);
        }
    }

    /**
     * Values outside 0 to 4 change nothing, so a reused card keeps the text color and background
     * of its previous binding.
     */
    public void setType(int type) {
        switch (type) {
            case 0:  //未标记
                dateText.setTextColor(Color.parseColor("#BBBBBB"));
                dateLayout.setBackgroundResource(R.drawable.menstruation_date_view_item_white);
                break;
            case 1: //月经期
                dateText.setTextColor(Color.WHITE);
                dateLayout.setBackgroundResource(R.drawable.menstruation_date_view_item_red);
                break;
            case 2:  //预测月经期
                dateText.setTextColor(Color.WHITE);
                dateLayout.setBackgroundResource(R.drawable.menstruation_date_view_item_pink);
                break;
            case 3:  //经期附近
                dateText.setTextColor(Color.parseColor(colorGreen));
                dateLayout.setBackgroundResource(R.drawable.menstruation_date_view_item_white);
                break;
            case 4:  //其他日期
                dateText.setTextColor(Color.parseColor(colorOrange));
                dateLayout.setBackgroundResource(R.drawable.menstruation_date_view_item_white);
                break;
        }
    }

    public void bindData(DateCardBean cardBean) {
        dateText.setText(cardBean.date + "");
        setToMonth(cardBean.istoMonth);
        setToDay(cardBean.isToday, cardBean.type);
        setStart(cardBean.isStart);
        setType(cardBean.type);
        setEdit(cardBean.isEdit);
        setOnClick(cardBean.isClick);
    }
}
