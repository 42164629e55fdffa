/*
 * Builds each shown month of a period calendar as a list of MenstruationBean entries. Stored
 * periods are marked isCon true and predicted ones false; per-day notes are stored as
 * MenstruationMt rows. Predictions use periodLength and cycleLength from the first
 * MenstruationCycle row, plus lastPeriod. monthWithPredictions recomputes lastPeriod for
 * loadMonth, refreshCalendar and resetToCurrentMonth, while buildMonthBeans projects from it
 * unchanged for nextMonth and previousMonth. calendar and selectedDate hold the month on screen.
 * Edit methods write the database and then redraw through refreshCalendar, except addDiaryCount
 * with a child timestamp. Edits to stored periods also delete the matching cloud object in
 * "xiyou_menstruation_time" when the row has an objectId.
 */
package com.orange.anquanqi.calendar.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.avos.avoscloud.AVObject;
import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.anquanqi.bean.MenstruationMt;
import com.orange.anquanqi.db.MenstruationDao;
import com.orange.anquanqi.mvp.contract.MenstruationView;
import com.orange.anquanqi.mvp.contract.NewsPresenterContract;
import com.orange.anquanqi.util.DateFormatUtil;
import com.orange.base.db.BaseOrmModel;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.mvp.BasePresenter;
import com.orange.base.utils.TemperatureSelect;
import com.orange.base.utils.WeightSelect;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 例假
 */
public class MenstruationCalendarPresenter extends BasePresenter<MenstruationView> implements NewsPresenterContract<MenstruationView> {

    private MenstruationView view;
    private MenstruationDao dao;
    /**
     * A day inside the shown month; nextMonth and previousMonth step one month from it.
     */
    private Date selectedDate;
    /**
     * Reloaded on every monthWithPredictions call and read only there.
     */
    private List<MenstruationBean> allRecords;
    /**
     * Holds the month on screen; refreshCalendar rebuilds exactly this month.
     */
    private Calendar calendar;
    /**
     * lastPeriod is the anchor for every prediction. monthWithPredictions sets it (for loadMonth,
     * refreshCalendar and resetToCurrentMonth) and buildMonthBeans reads it, so nextMonth and
     * previousMonth need a month loaded first.
     */
    private MenstruationBean lastPeriod;
    private MenstruationCycle cycleConfig;
    /**
     * Period length in days; every inclusive end is begin plus (periodLength - 1) days.
     */
    private int periodLength;
    /**
     * Days between period starts; divisor in cycleOffset and step for every prediction.
     */
    private int cycleLength;

    public MenstruationCalendarPresenter(MenstruationView view, MenstruationDao dao) {
        this.view = view;
        this.dao = dao;
        selectedDate = new Date();
        calendar = Calendar.getInstance();
        // If the query throws SQLException, periodLength and cycleLength keep their default 0.
        try {
            cycleConfig = (MenstruationCycle) ModelDbUtils.queryBuilder(MenstruationCycle.class).queryForFirst();
            periodLength = cycleConfig.number;
            cycleLength = cycleConfig.cycle;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * month is zero-based as in Calendar.MONTH; year or month of -1 means the month containing
     * today.
     */
    public void loadMonth(int year, int month) {
        calendar = Calendar.getInstance();

        if (year == -1 || month == -1) {
            selectedDate = new Date();
            calendar.setTime(selectedDate);
        } else {
            // Day 1 is set before year and month so that on the 31st, moving to a 30-day month
            // does not resolve to the month after it.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);

            Date tempDate = new Date();
            // Keeps today's day of month, capped at the target month's length: on the 31st,
            // loading a 28-day month selects day 28.
            int day = Math.min(Integer.parseInt(new SimpleDateFormat("dd").format(tempDate)), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            tempDate.setTime(DateFormatUtil.parseDateToMillis(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + day, "yyyy-MM-dd"));
            selectedDate = tempDate;
        }

        //当月的开始时间
        long start = DateFormatUtil.parseDateToMillis(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + 1, "yyyy-MM-dd");
        //下月的开始时间
        long end = DateFormatUtil.parseDateToMillis(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 2) + "-" + 1, "yyyy-MM-dd");

        // Also resets lastPeriod, which later nextMonth and previousMonth calls project from.
        List<MenstruationBean> list = monthWithPredictions(start, end);
        if (view != null) {
            view.showMenstruationPage(list, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        }
    }

    /**
     * The month [start, end): its stored entries plus predictions; recomputes lastPeriod.
     */
    private List<MenstruationBean> monthWithPredictions(long start, long end) {
        // Stored periods the dao returns for [start, end); the 0, 0 query below is used as the
        // full history.
        List<MenstruationBean> list = dao.queryMenstruations(start, end);

        // allRecords holds every stored period. Its last element is treated as the latest recorded
        // start.
        allRecords = dao.queryMenstruations(0, 0);

        // Anything read from the dao is a recorded period, not a prediction.
        for (int i = 0; i < list.size(); i++) {
            MenstruationBean bean = list.get(i);
            bean.isCon = true;
        }
        // No stored period in this month but some history: the last stored start is projected
        // forward by whole cycles, with cycleOffset stopping one cycle short of an exact hit, so
        // the bean is the last projected cycle that begins before start.
        if (list.size() == 0 && allRecords.size() > 0) {
            MenstruationBean bean = new MenstruationBean();
            // date marks the month the bean was built for; buildMonthBeans compares it with later
            // month starts.
            bean.date = start;
            bean.beginTime = allRecords.get(allRecords.size() - 1).beginTime + cycleOffset(allRecords.get(allRecords.size() - 1).beginTime, start);
            bean.endTime = allRecords.get(allRecords.size() - 1).beginTime
                    + cycleOffset(allRecords.get(allRecords.size() - 1).beginTime, start)
                    + (periodLength - 1) * 24 * 60 * 60 * 1000L;
            bean.isCon = false;
            // A projected start that is not after today is moved to today and keeps its length.
            // The stored last period itself (less than one cycle before the month) is not moved.
            // endTime is inclusive, so periodLength 5 ends 4 days after the start.
            if (bean.beginTime > DateFormatUtil.getTodayStartMillis() || bean.beginTime == allRecords.get(allRecords.size() - 1).beginTime) {
                list.add(bean);
            } else {
                bean.beginTime = DateFormatUtil.getTodayStartMillis();
                bean.endTime = DateFormatUtil.getTodayStartMillis() + (periodLength - 1) * 24 * 60 * 60 * 1000L;
                list.add(bean);
            }
            // The projected bean, possibly moved to today, becomes the anchor.
            lastPeriod = bean;
        } else if (list.size() > 0) {
            // With stored periods in the month, the last one in the dao's order is the anchor.
            lastPeriod = list.get(list.size() - 1);
        } else {
            // No history at all: an empty bean, so later predictions start from its beginTime, and
            // addNeighbours adds no predicted period while that is 0.
            lastPeriod = new MenstruationBean();
        }

        MenstruationBean mb= new MenstruationBean();
        // Next cycle after the anchor: with cycleLength 28 a start 25 days into the month gives
        // one 53 days in, outside a 30-day month, so it is skipped by the check below.
        mb.beginTime = lastPeriod.beginTime + (long) cycleLength * 24 * 60 * 60 * 1000;
        mb.endTime = lastPeriod.beginTime + (long) cycleLength * 24 * 60 * 60 * 1000 + (periodLength - 1) * 24 * 60 * 60 * 1000L;
        mb.date = start;
        mb.isCon = false;
        // Added only if it starts before the next month; a start not after today is moved to
        // today, keeping its length.
        if (end > mb.beginTime) {
            if (mb.beginTime > DateFormatUtil.getTodayStartMillis()) {
                list.add(mb);
            } else {
                mb.beginTime = DateFormatUtil.getTodayStartMillis();
                mb.endTime = DateFormatUtil.getTodayStartMillis() + (periodLength - 1) * 24 * 60 * 60 * 1000L;
                list.add(mb);
            }
            // The anchor moves to this later prediction, so buildMonthBeans projects from the
            // newest cycle.
            lastPeriod = mb;
        }

        addNeighbours(list, start, end);
        return list;
    }

    /**
     * Adds the periods just outside the month [start, end), whose safe days reach into its first
     * and last days: the stored one before it, and the stored one after it or else the first
     * prediction from lastPeriod after it. Neither covers a day of the month.
     */
    private void addNeighbours(List<MenstruationBean> list, long start, long end) {
        // The stored period beginning before the month; beginTime 0 means none was found.
        MenstruationBean before = dao.findByBeginTime(dao.findPreviousBeginTime(start - 1));
        if (before.beginTime != 0 && before.endTime < start) {
            before.isCon = true;
            list.add(before);
        }
        MenstruationBean after = dao.findByBeginTime(dao.findNextBeginTime(end));
        // isCon true only when a stored period after the month exists; otherwise the bean is
        // reused for a prediction.
        after.isCon = after.beginTime != 0;
        if (!after.isCon && lastPeriod.beginTime != 0) {
            long cycle = (long) cycleLength * 24 * 60 * 60 * 1000;
            // Ceiling division gives the fewest whole cycles that land on or after end: with end 6
            // days after the anchor and cycle 28 days, (6 + 27) / 28 = 1, so 28 days after the
            // anchor. max(0, ...) stops it going before the anchor.
            after.beginTime = lastPeriod.beginTime + Math.max(0, (end - lastPeriod.beginTime + cycle - 1) / cycle) * cycle;
            after.endTime = after.beginTime + (periodLength - 1) * 24 * 60 * 60 * 1000L;
        }
        if (after.beginTime != 0) {
            list.add(after);
        }
    }

    /**
     * A tap on startTime either moves the next stored period's start back to it, when that period
     * begins 1 to 8 days later, or records a new period of periodLength days beginning there.
     */
    public void togglePeriod(long startTime) {

        long nextBeginTime = dao.findNextBeginTime(startTime);
        // Whole days, truncated; a tap 4 days before a stored start gives 4 and merges into it.
        long interval = (nextBeginTime - startTime) / (24 * 60 * 60 * 1000);
        if (interval < 9 && interval > 0) {
            dao.updateBeginTime(startTime, nextBeginTime);
            // Looked up by the new begin time after the update; its cloud copy is deleted.
            BaseOrmModel baseOrmModel = dao.findByBeginTime(startTime);
            if (!TextUtils.isEmpty(baseOrmModel.objectId)) {
                AVObject.createWithoutData("xiyou_menstruation_time", baseOrmModel.objectId).deleteInBackground();
            }
        } else {
            MenstruationBean bean = new MenstruationBean();
            // date is the first day of startTime's month, built as yyyy-MM plus "-1".
            String day = DateFormatUtil.formatTimestampString(startTime + "", "yyyy-MM") + "-" + 1;
            bean.date = DateFormatUtil.parseDateToMillis(day, "yyyy-MM-dd");
            bean.beginTime = startTime;
            bean.endTime = startTime + (periodLength - 1) * 24 * 60 * 60 * 1000L;
            bean.cycle = cycleLength;
            bean.durationDay = periodLength;
            dao.insert(bean);
        }

        refreshCalendar();
    }

    /**
     * If the period before time has durationDay at most 1 and time is its first day (number 0),
     * the whole record goes and the cycle of the period before it is recomputed; otherwise only
     * the end is moved to time.
     */
    public void clearPeriodDay(long time) {

        int number = dao.getDaysSinceLastBegin(time);
        //上次经期开始时间
        long lastBeginTime = dao.findPreviousBeginTime(time);
        MenstruationBean lastBean = dao.findByBeginTime(lastBeginTime);
        if (lastBean != null && lastBean.durationDay <= 1 && number == 0) {
            dao.deleteByBeginTime(lastBeginTime);
            if (!TextUtils.isEmpty(lastBean.objectId)) {
                AVObject.createWithoutData("xiyou_menstruation_time", lastBean.objectId).deleteInBackground();
            }
            //下次经期时间
            long nextBeginTime = dao.findNextBeginTime(time);

            long oldBeginTime = dao.findPreviousBeginTime(lastBeginTime);
            if (oldBeginTime != 0) {
                MenstruationBean oldBean = dao.findByBeginTime(oldBeginTime);
                if (nextBeginTime - oldBeginTime > 0) {
                    // Days from the older start to the next one, e.g. 59 days apart sets cycle 59.
                    oldBean.cycle = (int) ((nextBeginTime - oldBeginTime) / (24 * 3600 * 1000));
                } else {
                    // No later start (difference not positive) falls back to the configured
                    // cycleLength.
                    oldBean.cycle = cycleLength;
                }
                dao.updateCycle(oldBean);
                if (!TextUtils.isEmpty(oldBean.objectId)) {
                    // The cloud copy of the changed older period is deleted after the local
                    // update.
                    AVObject.createWithoutData("xiyou_menstruation_time", oldBean.objectId).deleteInBackground();
                }
            }
        } else {
            // The period is shortened to end at time; the row with that end then has its cloud
            // copy deleted.
            dao.updateEndTime(time);
            BaseOrmModel baseOrmModel = dao.findByEndTime(time);
            if (!TextUtils.isEmpty(baseOrmModel.objectId)) {
                AVObject.createWithoutData("xiyou_menstruation_time", baseOrmModel.objectId).deleteInBackground();
            }
        }
        refreshCalendar();
    }

    /**
     * Calendar.add keeps the day where it fits and clamps it otherwise, e.g. day 31 into a 30-day
     * month gives day 30. lastPeriod is not recomputed here.
     */
    public void nextMonth() {
        calendar.setTime(selectedDate);
        calendar.add(Calendar.MONTH, 1);
        selectedDate = calendar.getTime();

        //当月的开始时间
        long start = DateFormatUtil.parseDateToMillis(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + 1, "yyyy-MM-dd");
        //下月的开始时间
        long end = DateFormatUtil.parseDateToMillis(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 2) + "-" + 1, "yyyy-MM-dd");
        List<MenstruationBean> list = buildMonthBeans(start, end);

        if (view != null) {
            view.showNextMonth(list);
        }
    }

    /**
     * Mirrors nextMonth one month back; predictions again come from lastPeriod without a reload.
     */
    public void previousMonth() {
        calendar.setTime(selectedDate);
        calendar.add(Calendar.MONTH, -1);
        selectedDate = calendar.getTime();

        //当月的开始时间
        long start = DateFormatUtil.parseDateToMillis(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + 1, "yyyy-MM-dd");
        //下月的开始时间
        long end = DateFormatUtil.parseDateToMillis(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 2) + "-" + 1, "yyyy-MM-dd");
        List<MenstruationBean> list = buildMonthBeans(start, end);

        if (view != null) {
            view.showPreviousMonth(list);
        }
    }

    /**
     * Redraws the month currently held in calendar after an edit, as loadMonth builds it, so
     * predictions and lastPeriod follow the stored periods.
     */
    public void refreshCalendar() {

        //当月的开始时间
        long start = DateFormatUtil.parseDateToMillis(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + 1, "yyyy-MM-dd");
        //下月的开始时间
        long end = DateFormatUtil.parseDateToMillis(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 2) + "-" + 1, "yyyy-MM-dd");

        List<MenstruationBean> list = monthWithPredictions(start, end);

        if (view != null) {
            view.showRefreshedMonth(list);
        }
    }

    /**
     * Returns to today's month and rebuilds it, recomputing lastPeriod.
     */
    public void resetToCurrentMonth() {
        List<MenstruationBean> list;
        selectedDate = new Date();
        calendar.setTime(selectedDate);
        // A month count of year * 12 plus the 1-based month; the same count from calendar is
        // subtracted, so with calendar just set to now the difference is 0 months.
        int month = currentDateField("yyyy") * 12 + currentDateField("MM");
        calendar.add(Calendar.MONTH, month - (calendar.get(Calendar.MONTH) + 1) - (calendar.get(Calendar.YEAR) * 12));
        selectedDate = calendar.getTime();

        //当月的开始时间
        long start = DateFormatUtil.parseDateToMillis(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + 1, "yyyy-MM-dd");
        //下月的开始时间
        long end = DateFormatUtil.parseDateToMillis(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 2) + "-" + 1, "yyyy-MM-dd");


        // The current month as loadMonth(-1, -1) builds it.
        list = monthWithPredictions(start, end);

        if (view != null) {
            view.showCurrentMonth(list);
        }
    }

    /**
     * Opens the weight picker; only when a value is chosen is it saved on that day's row, shown
     * with tag "weight", and the month redrawn.
     */
    public void pickWeight(final long date, Context context) {
        //体重
        WeightSelect.getInstance().selectWeight(context, new WeightSelect.IWeightCallback() {
            @Override
            public void onCallback(String weight) {
                MenstruationMt mt = findMtByDate(date);
                if (mt != null) {
                    mt.weight = weight;
                } else {
                    mt = new MenstruationMt();
                    mt.date = date;
                    mt.weight = weight;
                }
                // queryParams still holds this date, put there by findMtByDate just above.
                ModelDbUtils.createOrUpdateOne(mt, queryParams);
                if (view != null) {
                    view.showMessage(weight, "weight");
                }
                refreshCalendar();
            }
        });
    }

    public void setPain(int pain, long date) {
        MenstruationMt mt = findMtByDate(date);
        if (mt != null) {
            mt.pain = pain;
        } else {
            mt = new MenstruationMt();
            mt.date = date;
            mt.pain = pain;
        }

        ModelDbUtils.createOrUpdateOne(mt, queryParams);

        refreshCalendar();
    }

    /**
     * The stored mood is one lower than given, except 0: mood 3 stores 2, mood 1 and mood 0 both
     * store 0.
     */
    public void setMood(int mood, long date) {

        MenstruationMt mt = findMtByDate(date);
        if (mt != null) {
            mt.mood = mood != 0 ? mood - 1 : mood;
        } else {
            mt = new MenstruationMt();
            mt.date = date;
            mt.mood = mood != 0 ? mood - 1 : mood;
        }

        ModelDbUtils.createOrUpdateOne(mt, queryParams);

        refreshCalendar();
    }

    /**
     * 经期偏移量
     *
     * @param beginTime 上次开始经期时间
     * @param nowTime   点击的时间
     * @return 偏移量
     */
    private long cycleOffset(long beginTime, long nowTime) {
        // Whole days, truncated; with cycleLength 28, 59 days gives num 2 and remainder 3, so an
        // offset of 56 days.
        long diffDays = (nowTime - beginTime) / (24 * 60 * 60 * 1000);
        int num = (int) (diffDays / cycleLength);
        // An exact multiple steps back one cycle: 56 days gives num 1, an offset of 28 days, so
        // the result always begins before nowTime.
        if ((diffDays % cycleLength) == 0) {
            num--;
        }
        return (long) num * 24 * 60 * 60 * 1000 * cycleLength;
    }

    public void setLove(long date, boolean has) {

        MenstruationMt mt = findMtByDate(date);
        if (mt != null) {
            // Stored as 2 when has is true and 1 when false.
            mt.love = has ? 2 : 1;
        } else {
            mt = new MenstruationMt();
            mt.date = date;
            mt.love = has ? 2 : 1;
        }

        ModelDbUtils.createOrUpdateOne(mt, queryParams);

        refreshCalendar();
    }

    /**
     * Same flow as pickWeight for temperature, shown with tag "temperature".
     */
    public void pickTemperature(final long time, Context context) {
        //体温
        TemperatureSelect.getInstance().selectTemperature(context, new TemperatureSelect.ITemputerCallback() {
            @Override
            public void onCallback(String temperature) {
                MenstruationMt mt = findMtByDate(time);
                if (mt != null) {
                    mt.temperature = temperature;
                } else {
                    mt = new MenstruationMt();
                    mt.date = time;
                    mt.temperature = temperature;
                }
                ModelDbUtils.createOrUpdateOne(mt, queryParams);
                if (view != null) {
                    view.showMessage(temperature, "temperature");
                }
                refreshCalendar();
            }
        });
    }

    public void setQuantity(int quantity, long date) {

        MenstruationMt mt = findMtByDate(date);
        if (mt != null) {
            mt.quantity = quantity;
        } else {
            mt = new MenstruationMt();
            mt.date = date;
            mt.quantity = quantity;
        }

        ModelDbUtils.createOrUpdateOne(mt, queryParams);

        refreshCalendar();
    }

    /**
     * habit is a string of type values joined together; presence is a substring test, e.g. habit
     * "25" with type 5 and "off" becomes "2". Nothing is saved when the status already holds.
     */
    public void toggleHabit(int type, String status, long date) {
        MenstruationMt mt = findMtByDate(date);
        String value = String.valueOf(type);

        if (mt != null) {
            String habit = mt.habit;
            if (TextUtils.isEmpty(habit)) {
                habit = "";
            }
            //数据库中存在value时，取消
            if ("off".equals(status) && habit.contains(value)) {
                mt.habit = habit.replace(value, "");
                //更新
                ModelDbUtils.createOrUpdateOne(mt, queryParams);
            }
            //不存在value时，添加进数据库
            if ("on".equals(status) && !habit.contains(value)) {
                mt.habit = habit + value;
                //更新
                ModelDbUtils.createOrUpdateOne(mt, queryParams);
            }
        } else {
            // A new row gets the value whatever the status, including "off".
            mt = new MenstruationMt();
            mt.date = date;
            mt.habit = value;
            ModelDbUtils.createOrUpdateOne(mt, queryParams);
        }

        refreshCalendar();
    }

    /**
     * childTimestamp 0: the row for timestamp gets diaryCount as its new count and the month is
     * redrawn. Otherwise the row for childTimestamp has diaryCount added and no redraw happens. A
     * new row starts at diaryCount either way.
     */
    public void addDiaryCount(long timestamp, int diaryCount, long childTimestamp) {
        MenstruationMt mt;
        if (childTimestamp == 0) {
            mt = findMtByDate(timestamp);
        } else {
            mt = findMtByDate(childTimestamp);
        }

        if (mt != null) {
            if (childTimestamp == 0) {
                //更新日记数量
                mt.diaryCount = diaryCount;
            } else {
                //更新日记数量
                mt.diaryCount += diaryCount;
            }
        } else {
            mt = new MenstruationMt();
            mt.date = childTimestamp == 0 ? timestamp : childTimestamp;
            //日记数量
            mt.diaryCount = diaryCount;
        }

        ModelDbUtils.createOrUpdateOne(mt, queryParams);

        if (childTimestamp == 0) {
            refreshCalendar();
        }
    }

    /**
     * Requires lastPeriod from an earlier monthWithPredictions. Months before the anchor month get
     * only stored periods and neighbours.
     */
    private List<MenstruationBean> buildMonthBeans(long start, long end) {
        List<MenstruationBean> list = dao.queryMenstruations(start, end);
        for (int i = 0; i < list.size(); i++) {
            MenstruationBean bean = list.get(i);
            bean.isCon = true;
        }
        if (start < lastPeriod.date) {
            addNeighbours(list, start, end);
            return list;
        }
        // In the anchor month the anchor is re-added only if predicted; a stored anchor already
        // came from the query.
        if (start == lastPeriod.date) {
            if (!lastPeriod.isCon) {
                list.add(lastPeriod);
            }
        } else {
            MenstruationBean bean = new MenstruationBean();
            // Offset is measured from the anchor month's first day: 61 days to start with cycle 28
            // gives 56 days added to the anchor's beginTime.
            bean.beginTime = lastPeriod.beginTime + cycleOffset(lastPeriod.date, start);
            bean.endTime = lastPeriod.beginTime + cycleOffset(lastPeriod.date, start) + (periodLength - 1) * 24 * 60 * 60 * 1000L;
            bean.isCon = false;
            list.add(bean);

            // One cycle later still; kept only if it begins before end, moved to today if not
            // after today.
            MenstruationBean mb = new MenstruationBean();
            mb.beginTime = lastPeriod.beginTime + cycleOffset(lastPeriod.date, start) + (long) cycleLength * 24 * 60 * 60 * 1000;
            mb.endTime = lastPeriod.beginTime + cycleOffset(lastPeriod.date, start) + (long) cycleLength * 24 * 60 * 60 * 1000 + (periodLength - 1) * 24 * 60 * 60 * 1000L;
            mb.isCon = false;
            if (end > mb.beginTime) {
                if (mb.beginTime > DateFormatUtil.getTodayStartMillis()) {
                    list.add(mb);
                } else {
                    mb.beginTime = DateFormatUtil.getTodayStartMillis();
                    mb.endTime = DateFormatUtil.getTodayStartMillis() + (periodLength - 1) * 24 * 60 * 60 * 1000L;
                    list.add(mb);
                }
            }
        }
        // The cycle before the projection is also added, so a period spilling over from the
        // previous month, or its safe days after it, still show.
        MenstruationBean previous = new MenstruationBean();
        previous.beginTime = lastPeriod.beginTime + cycleOffset(lastPeriod.date, start) - (long) cycleLength * 24 * 60 * 60 * 1000;
        previous.endTime = lastPeriod.beginTime + cycleOffset(lastPeriod.date, start) - (long) cycleLength * 24 * 60 * 60 * 1000 + (periodLength - 1) * 24 * 60 * 60 * 1000L;
        previous.isCon = false;
        list.add(previous);
        addNeighbours(list, start, end);
        return list;
    }

    /**
     * Numeric field of now for the given pattern, e.g. "MM" gives 1 to 12.
     */
    private int currentDateField(String format) {
        Date date = new Date();
        return Integer.parseInt(new SimpleDateFormat(format).format(date));
    }

    /**
     * Shared by all edit methods: findMtByDate overwrites its "date" entry, and the following
     * createOrUpdateOne receives the same map.
     */
    private HashMap<String, Object> queryParams = new HashMap<>();

    /**
     * Returns the first row stored for date, or null if none; any further rows for that date are
     * deleted, so one row per date is left.
     */
    public final MenstruationMt findMtByDate(long date) {

        queryParams.put("date", date);

        List<MenstruationMt> list = ModelDbUtils.queryWhere(queryParams, MenstruationMt.class);

        MenstruationMt mt = null;

        if (list != null && list.size() > 0) {
            mt = list.get(0);
            // Each edit saves the row found here: it is uploaded again.
            mt.hasUpLoaded = false;

            for (int i = 1; i < list.size(); i++) {
                ModelDbUtils.delete(list.get(i));
            }

        }

        return mt;
    }

}
