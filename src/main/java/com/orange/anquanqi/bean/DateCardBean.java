package com.orange.anquanqi.bean;

/**
 * One day cell of the month calendars. type: 0 unmarked, 1 recorded period, 2 predicted, 3 near
 * a period (safe), 4 other (fertile). isStart: 0 none, 1 start, 2 end, 3 inside a period.
 */
public class DateCardBean {
    public int date;
    public boolean isToday;
    public int type;
    public int isStart;
    public boolean istoMonth;
    public boolean isClick;
    public boolean isEdit;

    public DateCardBean(int date, boolean isToday, int type, int isStart, boolean istoMonth, boolean isClick) {
        this.date = date;
        this.isToday = isToday;
        this.type = type;
        this.isStart = isStart;
        this.istoMonth = istoMonth;
        this.isClick = isClick;
    }
}
