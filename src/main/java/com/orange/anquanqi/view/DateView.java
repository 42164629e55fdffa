/*
 * A month calendar grid of 42 square DateCards, seven per row, created on the first size change.
 * fillCalendar turns currentDate into 42 DateCardBeans: previous-month days, this month's days
 * with today, selection and stored edit flags, then next-month days. markMenstruation sets a type
 * on this month's days from a list of periods, bindData copies each bean onto its card, and
 * updateCells wires taps and hides an empty first or sixth row. calendar is shared scratch state
 * that dayMillis, getYearAndmonth and others reset to currentDate before use, and selectedDate
 * carries the chosen day across months.
 */
package com.orange.anquanqi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.j256.ormlite.stmt.Where;
import com.orange.anquanqi.bean.DateCardBean;
import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.bean.MenstruationMt;
import com.orange.anquanqi.util.DateFormatUtil;
import com.orange.base.db.ModelDbUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateView extends GridLayout {

    private Calendar calendar;
    private Date currentDate;
    /**
     * Day-of-month number shown in each cell, previous and next month included.
     */
    private int[] dayNumbers;
    private DateCard[] dayCards;
    private DateCardBean[] dayBeans;
    private int dayCount; // 本月总天数
    /**
     * Index of the cell just before day 1, so day d sits at firstDayIndex + d; fillCalendar always
     * leaves 1 to 7 leading cells, so this is 0 to 6.
     */
    private int firstDayIndex;
    /**
     * Lets onSizeChanged add the cards only once.
     */
    private boolean firstLayout = true;
    private OnDateClickListener clickListener;
    private int cellCount = 42;
    /**
     * Selected day as year/month/day without zero padding, the same form every comparison builds;
     * empty means nothing has been chosen yet.
     */
    private String selectedDate = "";

    public interface OnDateClickListener {

        /**
         * dateMillis is selectedDate parsed with the yyyy/MM/dd pattern, and dayBean is that day's
         * bean.
         */
        void onDateSelected(long dateMillis, DateCardBean dayBean);
    }

    public DateView(Context context) {
        super(context);
        init();
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The arrays cover six weeks; the cards themselves are only created in addCards, so methods
     * that rebind cards need the first layout to have happened.
     */
    private void init() {
        setColumnCount(7);
        calendar = Calendar.getInstance();
        dayNumbers = new int[cellCount];
        dayCards = new DateCard[cellCount];
        dayBeans = new DateCardBean[cellCount];
        currentDate = new Date();
    }

    /**
     * Uses firstDayIndex and dayCount from the last fillCalendar and needs all 42 cards. Cells
     * before day 1 and after the last day get no click listener, so only this month's days react
     * to taps.
     */
    private void updateCells() {
        //处理空白cell
        for (int i = 0; i <= firstDayIndex; i++) {
            DateCard dateCard = dayCards[i];
            dateCard.setOnClickListener(null);
        }
        for (int i = firstDayIndex + 1; i <= firstDayIndex + dayCount; i++) {
            int cell = i;
            DateCard dateCard = dayCards[i];
            // cell is the cell index captured for this listener. A tap marks only that cell,
            // redraws the month's cells and notifies clickListener, which must be set by then.
            dateCard.setOnClickListener(v -> {
                //填充选中背景
                for (int j = firstDayIndex + 1; j <= firstDayIndex + dayCount; j++) {
                    if (cell == j) {
                        dayBeans[j].isClick = true;
                        selectedDate = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + dayBeans[j].date;
                        clickListener.onDateSelected(DateFormatUtil.parseDateToMillis(selectedDate, "yyyy/MM/dd"), dayBeans[j]);
                    } else {
                        dayBeans[j].isClick = false;
                    }
                    dayCards[j].setOnClick(dayBeans[j].isClick);
                }
            });
        }
        for (int i = firstDayIndex + dayCount + 1; i < dayBeans.length; i++) {
            DateCard dateCard = dayCards[i];
            dateCard.setOnClickListener(null);
        }
        // Example: when the 1st is a Sunday, fillBefore is 7 and firstDayIndex 6, so cells 0 to 6
        // all hold previous-month days.
        if (firstDayIndex >= 6) {
            // 第一行全部为上月日期，隐藏第一行
            for (int i = 0; i < 7; i++) {
                DateCard dateCard = dayCards[i];
                dateCard.setVisibility(GONE);
            }
        } else {
            for (int i = 0; i < 7; i++) {
                DateCard dateCard = dayCards[i];
                dateCard.setVisibility(VISIBLE);
            }
        }
        //处理最后一行
        if (firstDayIndex + dayCount > 34) {
            // Reached when the last day's cell, firstDayIndex + dayCount, is 35 or more; a 31-day
            // month whose 1st is a Friday has firstDayIndex 4, putting day 31 in cell 35, the
            // first cell of row six.
            for (int i = 35; i < 42; i++) {
                DateCard dateCard = dayCards[i];
                dateCard.setVisibility(VISIBLE);
            }
            // 本月最后一天落在第6行，显示第6行
        } else {
            for (int i = 35; i < 42; i++) {
                DateCard dateCard = dayCards[i];
                dateCard.setVisibility(GONE);
            }
        }
    }

    /**
     * Rebuilds all 42 beans for currentDate's month and sets firstDayIndex and dayCount; it
     * queries the database once per day of the month and may set selectedDate to today when it is
     * empty.
     */
    private void fillCalendar() {
        calendar.setTime(currentDate);
        calendar.set(Calendar.DAY_OF_MONTH, 1);  // 本月第一天
        int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
        // Columns run Sunday to Saturday: a Monday (2) leaves one leading cell, a Saturday (7)
        // six, and Sunday is mapped to 8 so it leaves seven, a full row, instead of none.
        firstDay = firstDay == Calendar.SUNDAY ? 8 : firstDay;
        int fillBefore = firstDay - 1;
        // In these constructor calls the second argument varies with whether the day is today and
        // the last with whether it equals selectedDate.
        if (selectedDate.equals(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + 1)) {
            if (currentDatePart("yyyy") == calendar.get(Calendar.YEAR) && currentDatePart("MM") == calendar.get(Calendar.MONTH) + 1 && currentDatePart("dd") == 1) {
                dayBeans[fillBefore] = new DateCardBean(1, true, 0, 0, true, true);
            } else {
                dayBeans[fillBefore] = new DateCardBean(1, false, 0, 0, true, true);
            }
        } else {
            if (currentDatePart("yyyy") == calendar.get(Calendar.YEAR) && currentDatePart("MM") == calendar.get(Calendar.MONTH) + 1 && currentDatePart("dd") == 1) {
                dayBeans[fillBefore] = new DateCardBean(1, true, 0, 0, true, false);
            } else {
                dayBeans[fillBefore] = new DateCardBean(1, false, 0, 0, true, false);
            }
        }
        dayNumbers[fillBefore] = 1;
        int dayNumber = 1;
        if (fillBefore > 0) {
            calendar.set(Calendar.DAY_OF_MONTH, 0); // 本月第零天即是上月的最后一天
            int preDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Fills backwards from the previous month's last day; a 30-day previous month with
            // fillBefore 3 gives cells 2, 1 and 0 the numbers 30, 29 and 28.
            for (int i = fillBefore - 1; i >= 0; i--) {
                dayBeans[i] = new DateCardBean(preDay, false, 0, 0, false, false);
                dayNumbers[i] = preDay;
                preDay--;
            }
            firstDayIndex = fillBefore - 1;
            calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[0]);
        }
        // Day 0 of the following month is this month's last day, and its number becomes dayCount.
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 0);

        dayCount = calendar.get(Calendar.DAY_OF_MONTH);
        while (dayNumber <= dayCount) {
            // fillBefore now serves as the write position, so the bean for dayNumber lands at
            // fillBefore - 1.
            dayNumbers[fillBefore++] = dayNumber;
            // Reset on every pass because the year and month checks below read calendar and
            // dayMillis also moves it.
            calendar.setTime(currentDate);
            MenstruationMt bean = null;
            // Looks up a stored MenstruationMt whose date equals dayMillis for this day; on
            // SQLException or no row, bean stays null and isEdit keeps the value the constructor
            // gave.
            try {
                Where where = ModelDbUtils.queryBuilder(MenstruationMt.class).where();
                where.eq("date", dayMillis(dayNumber));
                bean = (MenstruationMt) where.queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (selectedDate.equals(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + dayNumber)) {
                if (currentDatePart("yyyy") == calendar.get(Calendar.YEAR) && currentDatePart("MM") == calendar.get(Calendar.MONTH) + 1 && currentDatePart("dd") == dayNumber) {
                    dayBeans[fillBefore - 1] = new DateCardBean(dayNumber, true, 0, 0, true, true);
                    if (bean != null) {
                        dayBeans[fillBefore - 1].isEdit = bean.isEdit();
                    }

                } else {
                    dayBeans[fillBefore - 1] = new DateCardBean(dayNumber, false, 0, 0, true, true);
                    if (bean != null) {
                        dayBeans[fillBefore - 1].isEdit = bean.isEdit();
                    }
                }
            } else {
                // With no selection yet, today's cell is created selected and selectedDate is set
                // to it, so later passes take the branch above for that day.
                if (selectedDate.equals("")) {
                    if (currentDatePart("yyyy") == calendar.get(Calendar.YEAR) && currentDatePart("MM") == calendar.get(Calendar.MONTH) + 1 && currentDatePart("dd") == dayNumber) {
                        dayBeans[fillBefore - 1] = new DateCardBean(dayNumber, true, 0, 0, true, true);
                        if (bean != null) {
                            dayBeans[fillBefore - 1].isEdit = bean.isEdit();
                        }
                        selectedDate = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + dayNumber;
                    } else {
                        dayBeans[fillBefore - 1] = new DateCardBean(dayNumber, false, 0, 0, true, false);
                        if (bean != null) {
                            dayBeans[fillBefore - 1].isEdit = bean.isEdit();
                        }
                    }
                } else {
                    if (currentDatePart("yyyy") == calendar.get(Calendar.YEAR) && currentDatePart("MM") == calendar.get(Calendar.MONTH) + 1 && currentDatePart("dd") == dayNumber) {
                        dayBeans[fillBefore - 1] = new DateCardBean(dayNumber, true, 0, 0, true, false);
                        if (bean != null) {
                            dayBeans[fillBefore - 1].isEdit = bean.isEdit();
                        }
                    } else {
                        dayBeans[fillBefore - 1] = new DateCardBean(dayNumber, false, 0, 0, true, false);
                        if (bean != null) {
                            dayBeans[fillBefore - 1].isEdit = bean.isEdit();
                        }
                    }
                }
            }
            dayNumber++;
        }

        // Next-month numbering starts at 1 in the cell after this month's last day and runs
        // through cell 41.
        int extra = fillBefore;

        while (fillBefore < cellCount) {
            int value = fillBefore - extra + 1;
            dayBeans[fillBefore] = new DateCardBean(value, false, 0, 0, false, false);
            dayNumbers[fillBefore++] = value;
        }
    }


    /**
     * Creates the cards in index order, which GridLayout places seven per row, and binds each to
     * its bean, so dayBeans must already be filled, for example by setMonth, when the first size
     * change arrives.
     */
    private void addCards(int cellWidth, int cellHeight) {
        for (int i = 0, index = 0; i < cellCount / 7; i++) {
            for (int j = 0; j < 7; j++, index++) {
                DateCard card = new DateCard(getContext());
                card.bindData(dayBeans[index]);
                addView(card, cellWidth, cellHeight);
                dayCards[index] = card;
            }
        }
        measure(0, 0);
        updateCells();
    }

    /**
     * Resets calendar to currentDate and returns the year, 年, the 1-based month and 月; month index
     * 2 gives 3月.
     */
    public String getYearAndmonth() {
        calendar.setTime(currentDate);
        int month = calendar.get(Calendar.MONTH);
        return calendar.get(Calendar.YEAR) + "年" + (month + 1) + "月";
    }

    /**
     * Each cell is w / 7 wide and given the same height, so cells are square; a width of 700 gives
     * 100 by 100 cells. Later size changes leave the cards as they are.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // -------------对第一次布局的特殊处理-------------------
        if (firstLayout) {
            int cellWidth = w / 7;
            addCards(cellWidth, cellWidth);
            firstLayout = false;
        }
    }

    /**
     * Must be set before any tap, goToToday or refresh, because each of them calls the listener
     * directly.
     */
    public void setOnItemClickListener(OnDateClickListener listener) {
        this.clickListener = listener;
    }

    // 显示下个月
    public String nextMonth(List<MenstruationBean> beanList) {
        calendar.setTime(currentDate);
        // Calendar.add keeps the day of month where it can and otherwise clamps it to the new
        // month's last day; only the month matters afterwards.
        calendar.add(Calendar.MONTH, 1);  // 当前日期加一个月
        currentDate = calendar.getTime();
        fillCalendar();
        // A null list skips marking, so every day keeps the type 0 that fillCalendar gave it.
        if (beanList != null) {
            markMenstruation(beanList);
        }
        for (int i = 0; i < cellCount; i++) {
            dayCards[i].bindData(dayBeans[i]);
        }
        updateCells();
        return getYearAndmonth();
    }

    // 显示上个月
    public String prevMonth(List<MenstruationBean> beanList) {
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, -1);  // 当前日期减一个月
        currentDate = calendar.getTime();
        fillCalendar();
        if (beanList != null) {
            markMenstruation(beanList);
        }
        for (int i = 0; i < cellCount; i++) {
            dayCards[i].bindData(dayBeans[i]);
        }
        updateCells();
        return getYearAndmonth();
    }


    /**
     * 标记经期
     */
    private void markMenstruation(List<MenstruationBean> beanList) {
        // An empty list leaves every type unchanged. Otherwise each day of this month is classed
        // against today: a period starting after today gives type 2, a period ended before today
        // gives type 1, and a period spanning today gives type 1 from its start up to today, with
        // the start day itself type 1 only when isCon is true, and type 2 after today.
        if (beanList.size() != 0) {
            for (int i = firstDayIndex + 1; i <= firstDayIndex + dayCount; i++) {
                //月经期内
                if (findPeriodIndex(beanList, i) != -1) {
                    int index = findPeriodIndex(beanList, i);
                    if (beanList.get(index).beginTime > DateFormatUtil.parseDateToMillis(formatCurrent("yyyy-MM-dd"), "yyyy-MM-dd")) {
                        dayBeans[i].type = 2;
                    } else if (beanList.get(index).endTime < DateFormatUtil.parseDateToMillis(formatCurrent("yyyy-MM-dd"), "yyyy-MM-dd")) {
                        dayBeans[i].type = 1;
                        // isStart is 1 on any period's begin day, else 2 on any period's end day,
                        // else 3; a one-day period therefore gets 1.
                        if (isStartDay(beanList, i)) {
                            dayBeans[i].isStart = 1;
                        } else if (isEndDay(beanList, i)) {
                            dayBeans[i].isStart = 2;
                        } else {
                            dayBeans[i].isStart = 3;
                        }
                    } else if (dayMillis(dayBeans[i].date) == beanList.get(index).beginTime) {
                        if (beanList.get(index).isCon == true) {
                            dayBeans[i].type = 1;
                            if (isStartDay(beanList, i)) {
                                dayBeans[i].isStart = 1;
                            } else if (isEndDay(beanList, i)) {
                                dayBeans[i].isStart = 2;
                            } else {
                                dayBeans[i].isStart = 3;
                            }
                        } else {  //预测
                            dayBeans[i].type = 2;
                        }
                    } else if (dayMillis(dayBeans[i].date) > beanList.get(index).beginTime && dayMillis(dayBeans[i].date) <= DateFormatUtil.parseDateToMillis(formatCurrent("yyyy-MM-dd"), "yyyy-MM-dd")) {
                        dayBeans[i].type = 1;
                        if (isStartDay(beanList, i)) {
                            dayBeans[i].isStart = 1;
                        } else if (isEndDay(beanList, i)) {
                            dayBeans[i].isStart = 2;
                        } else {
                            dayBeans[i].isStart = 3;
                        }
                    } else {
                        dayBeans[i].type = 2;
                    }
                } else if (isNearPeriod(beanList, i)) {//经期附近
                    dayBeans[i].type = 3;
                } else {  //其他日期
                    dayBeans[i].type = 4;
                }
            }
        }
    }


    /**
     * Matches only when some period's endTime equals exactly the millis dayMillis gives for this
     * day; isStartDay below does the same with beginTime.
     */
    private boolean isEndDay(List<MenstruationBean> beanList, int i) {
        for (int index = 0; index < beanList.size(); index++) {
            if (dayMillis(dayBeans[i].date) == beanList.get(index).endTime) {
                return true;
            }
        }
        return false;
    }

    private boolean isStartDay(List<MenstruationBean> beanList, int i) {
        for (int index = 0; index < beanList.size(); index++) {
            if (dayMillis(dayBeans[i].date) == beanList.get(index).beginTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first period in list order whose inclusive begin-to-end range contains the day,
     * or -1 when none does.
     */
    private int findPeriodIndex(List<MenstruationBean> beanList, int i) {
        for (int index = 0; index < beanList.size(); index++) {
            //起始日，结束日之间
            if (dayMillis(dayBeans[i].date) >= beanList.get(index).beginTime && dayMillis(dayBeans[i].date) <= beanList.get(index).endTime) {
                return index;
            }
        }
        return -1;
    }


    //是否在经期附近（前后九天内）
    private boolean isNearPeriod(List<MenstruationBean> beanList, int j) {
        // 777600000 ms is 9 × 86,400,000, nine 24-hour days. Before a period the window is the
        // nine days up to beginTime; after it, days past endTime count only while they are still
        // under nine days from beginTime.
        for (int index = 0; index < beanList.size(); index++) {
            //近几天来，近几天后
            if ((dayMillis(dayBeans[j].date) < beanList.get(index).beginTime && dayMillis(dayBeans[j].date) >= beanList.get(index).beginTime - 777600000L) || (dayMillis(dayBeans[j].date) > beanList.get(index).endTime && dayMillis(dayBeans[j].date) < beanList.get(index).beginTime + 777600000L)) {
                return true;
            }
        }
        return false;
    }

    // 获取当前日期指定部分的数值
    private int currentDatePart(String pattern) {
        // Reads the clock on each call, so "MM" gives 1 to 12 and "dd" 1 to 31 for the current
        // moment.
        Date now = new Date();
        SimpleDateFormat s = new SimpleDateFormat(pattern);
        return Integer.parseInt(s.format(now));
    }

    // 返回今天
    public String goToToday(List<MenstruationBean> beanList) {
        // Unlike nextMonth, markMenstruation is called here without a null check, so beanList must
        // not be null.
        calendar = Calendar.getInstance();
        currentDate = new Date();
        calendar.setTime(currentDate);
        // The offset is today's month count, year × 12 + month, minus the calendar's, which moves
        // the calendar onto today's month.
        calendar.add(Calendar.MONTH, currentDatePart("yyyy") * 12 + currentDatePart("MM") - (calendar.get(Calendar.MONTH) + 1) - calendar.get(Calendar.YEAR) * 12);  // 跳转到当前月份
        currentDate = calendar.getTime();
        fillCalendar();
        markMenstruation(beanList);
        // j counts days from 1 while i walks their cells; today's cell becomes selected and sets
        // selectedDate and notifies the listener, and every other day is deselected.
        for (int i = firstDayIndex + 1, j = 1; i <= firstDayIndex + dayCount; i++, j++) {
            if (currentDatePart("yyyy") == calendar.get(Calendar.YEAR) && currentDatePart("MM") == calendar.get(Calendar.MONTH) + 1 && currentDatePart("dd") == j) {
                dayBeans[i].isClick = true;
                selectedDate = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + dayBeans[i].date;
                clickListener.onDateSelected(DateFormatUtil.parseDateToMillis(selectedDate, "yyyy/MM/dd"), dayBeans[i]);

            } else {
                dayBeans[i].isClick = false;
            }
        }
        for (int i = 0; i < cellCount; i++) {
            dayCards[i].bindData(dayBeans[i]);
        }
        updateCells();
        return getYearAndmonth();
    }


    /**
     * Builds an unpadded year-month-day string for day skipDay of currentDate's month and parses
     * it with DateFormatUtil; it also resets calendar to currentDate.
     */
    private long dayMillis(int skipDay) {
        calendar.setTime(currentDate);
        return DateFormatUtil.parseDateToMillis(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + skipDay, "yyyy-MM-dd");
    }

    /**
     * markMenstruation parses the yyyy-MM-dd form of this back to millis so it can compare today
     * with period bounds.
     */
    private String formatCurrent(String format) {
        Date date = new Date();
        SimpleDateFormat sdfn = new SimpleDateFormat(format);
        return sdfn.format(date);
    }

    /**
     * month is 0-based like Calendar.MONTH; currentDate is moved in place to the 1st of that
     * month. Only the beans are rebuilt, so the cards show the change once they are created or
     * rebound, for example by refresh; beanList is used without a null check.
     */
    public void setMonth(final List<MenstruationBean> beanList, int year, int month) {
        currentDate.setTime(DateFormatUtil.parseDateToMillis(year + "-" + (month + 1) + "-" + 1, "yyyy-MM-dd"));
        calendar.setTime(currentDate);
        fillCalendar();
        markMenstruation(beanList);
    }


    /**
     * Rebuilds and rebinds the shown month, then reports the selected day to clickListener, so it
     * needs the cards from the first layout and a listener.
     */
    public void refresh(final List<MenstruationBean> beanList) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.setTime(currentDate);
        // A selection outside the shown month (or none) moves to the same day of this month, so
        // the date handed on and its cell agree. The day comes from selectedDate when it is set,
        // otherwise from today's day of month.
        String shownMonth = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/";
        if (!selectedDate.startsWith(shownMonth)) {
            // A kept day of 31 in a 30-day month becomes 30.
            int day = TextUtils.isEmpty(selectedDate) ? currentDatePart("dd") : Integer.parseInt(selectedDate.substring(selectedDate.lastIndexOf("/") + 1));
            selectedDate = shownMonth + Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        fillCalendar();
        if (beanList != null) {
            markMenstruation(beanList);
        }
        for (int i = 0; i < cellCount; i++) {
            dayCards[i].bindData(dayBeans[i]);
        }
        updateCells();
        // Day d sits at firstDayIndex + d.
        String subStr = selectedDate.substring(selectedDate.lastIndexOf("/") + 1, selectedDate.length());
        int day = Integer.parseInt(subStr);
        clickListener.onDateSelected(DateFormatUtil.parseDateToMillis(selectedDate, "yyyy/MM/dd"), dayBeans[firstDayIndex + day]);
    }

}
