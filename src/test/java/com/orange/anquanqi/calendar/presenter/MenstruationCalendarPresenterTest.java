/*
 * Drives MenstruationCalendarPresenter against a fresh database and a cloud store in temporary
 * folders. An anonymous MenstruationView keeps the last list each callback received. Helpers store
 * settings and periods the way the calendar does; tests then load months, step through them and
 * edit days. They compare predicted periods (isCon false) with stored ones (isCon true). They also
 * check the safe ranges a MonthDateView draws, the rows in the DAO, and which cloud copies in the
 * "xiyou_menstruation_time" class remain.
 */
package com.orange.anquanqi.calendar.presenter;

import static com.orange.rl.TestSupport.newDatabase;
import static com.orange.rl.TestSupport.ranges;
import static com.orange.rl.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.anquanqi.bean.MenstruationMt;
import com.orange.anquanqi.db.MenstruationDao;
import com.orange.anquanqi.mvp.contract.MenstruationView;
import com.orange.anquanqi.util.DateFormatUtil;
import com.orange.anquanqi.view.MonthDateView;
import com.orange.base.db.ModelDbUtils;
import com.orange.rl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/** Predictions of the calendar month pages and the period edits, as the calendar fragments call them. */
@RunWith(RobolectricTestRunner.class)
public class MenstruationCalendarPresenterTest {
    private static final long DAY = 86400000L;
    private static final String CLOUD = "xiyou_menstruation_time";

    /** The last list each view method got, by method name, and the last page's year and month. */
    private final Map<String, List<MenstruationBean>> shown = new HashMap<>();
    /**
     * Set only by showMenstruationPage, so they show which month loadMonth settled on.
     */
    private int pageYear;
    private int pageMonth;
    private MenstruationDao dao;

    /**
     * Each callback overwrites its key in shown, so assertions see only the latest call of each
     * kind.
     */
    private final MenstruationView view = new MenstruationView() {
        @Override public void showMessage(String msg, String reason) { }
        @Override public void showPreviousMonth(List<MenstruationBean> list) { shown.put("previous", list); }
        @Override public void showNextMonth(List<MenstruationBean> list) { shown.put("next", list); }
        @Override public void showRefreshedMonth(List<MenstruationBean> list) { shown.put("refresh", list); }
        @Override public void showCurrentMonth(List<MenstruationBean> list) { shown.put("today", list); }
        @Override public void showMenstruationPage(List<MenstruationBean> list, int year, int month) {
            shown.put("page", list);
            pageYear = year;
            pageMonth = month;
        }
    };

    @Before
    public void setUp() throws Exception {
        newDatabase();
        dao = new MenstruationDao(RuntimeEnvironment.getApplication());
        // Each test gets fresh, empty folders for the cloud store and seed; tearDown clears both
        // properties.
        System.setProperty("avoscloud.store", Files.createTempDirectory("cloud").toString());
        System.setProperty("avoscloud.seed", Files.createTempDirectory("seed").toString());
    }

    @After
    public void tearDown() {
        System.clearProperty("avoscloud.store");
        System.clearProperty("avoscloud.seed");
    }

    /** The user's settings as the first-run screen stores them, and the presenter reading them. */
    private MenstruationCalendarPresenter presenter(int number, int cycle) {
        // number is the period length in days and cycle the days between starts. The row must be
        // saved before the presenter is built, since the presenter reads it.
        MenstruationCycle settings = new MenstruationCycle();
        settings.number = number;
        settings.cycle = cycle;
        ModelDbUtils.create(settings);
        return new MenstruationCalendarPresenter(view, dao);
    }

    /**
     * clear() drops the current time of day, so the result is local midnight of that date; month0
     * is zero-based, as Calendar months are.
     */
    private static long day(int year, int month0, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month0, dayOfMonth);
        return c.getTimeInMillis();
    }

    /**
     * Local midnight on the first day of time's month.
     */
    private static long monthStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return day(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
    }

    /**
     * Adds one month to monthStart, so a December date rolls into January of the next year.
     */
    private static long nextMonthStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(monthStart(time));
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis();
    }

    /** A stored period as the calendar records it: keyed by its begin month. */
    private MenstruationBean store(long begin, int days, String objectId) {
        MenstruationBean bean = new MenstruationBean();
        bean.date = monthStart(begin);
        bean.beginTime = begin;
        // endTime is the last day, inclusive: a 5-day period starting on day b ends at b + 4 *
        // DAY.
        bean.endTime = begin + (days - 1) * DAY;
        bean.durationDay = days;
        bean.objectId = objectId;
        dao.insert(bean);
        return bean;
    }

    /**
     * Begin times of the beans whose isCon equals stored: true picks stored periods, false picks
     * predictions.
     */
    private static Set<Long> begins(List<MenstruationBean> list, boolean stored) {
        Set<Long> set = new HashSet<>();
        for (MenstruationBean bean : list) {
            if (bean.isCon == stored) {
                set.add(bean.beginTime);
            }
        }
        return set;
    }

    /**
     * The first bean starting exactly at begin, or null if none does.
     */
    private static MenstruationBean beginning(List<MenstruationBean> list, long begin) {
        for (MenstruationBean bean : list) {
            if (bean.beginTime == begin) {
                return bean;
            }
        }
        return null;
    }

    /**
     * loadMonth reports back exactly the year and month requested, for all twelve months of a year
     * two ahead. nextMonth from February then shows March with its stored period.
     */
    @Test
    public void aChosenMonthLoadsThatMonthWhateverTodaysDay() {
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        MenstruationCalendarPresenter presenter = presenter(5, 28);
        long march = day(year, Calendar.MARCH, 10);
        store(march, 5, null);

        for (int month = 0; month < 12; month++) {
            presenter.loadMonth(year, month);
            assertEquals(year, pageYear);
            assertEquals(month, pageMonth);
        }
        // The arrow after February shows March, with its stored period.
        presenter.loadMonth(year, Calendar.FEBRUARY);
        presenter.nextMonth();
        assertEquals(Set.of(march), begins(shown.get("next"), true));
    }

    /**
     * From a stored period on June 20 with a 28-day cycle, each of the next eight months lists the
     * predictions that overlap it. Stepping back eight months then shows only the stored period.
     */
    @Test
    public void laterMonthsRepeatTheCycleFromTheLastPeriod() {
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        MenstruationCalendarPresenter presenter = presenter(5, 28);
        long last = day(year, Calendar.JUNE, 20);
        store(last, 5, null);
        presenter.loadMonth(year, Calendar.JUNE);
        assertEquals(Set.of(last), begins(shown.get("page"), true));

        // Starts every 28 days from June 20, each 5 days long; every one whose days reach into the
        // month is listed, also one begun in the month before and two in one month.
        List<Set<Long>> expected = Arrays.asList(
                Set.of(day(year, Calendar.JULY, 18)),
                Set.of(day(year, Calendar.AUGUST, 15)),
                Set.of(day(year, Calendar.SEPTEMBER, 12)),
                Set.of(day(year, Calendar.OCTOBER, 10)),
                Set.of(day(year, Calendar.NOVEMBER, 7)),
                Set.of(day(year, Calendar.DECEMBER, 5)),
                Set.of(day(year + 1, Calendar.JANUARY, 2), day(year + 1, Calendar.JANUARY, 30)),
                Set.of(day(year + 1, Calendar.JANUARY, 30), day(year + 1, Calendar.FEBRUARY, 27)));
        // Tracks the first day of the page nextMonth should show, starting at July.
        long monthStart = day(year, Calendar.JULY, 1);
        for (Set<Long> starts : expected) {
            presenter.nextMonth();
            List<MenstruationBean> list = shown.get("next");
            long monthEnd = nextMonthStart(monthStart);
            Set<Long> inMonth = new HashSet<>();
            for (MenstruationBean bean : list) {
                // Besides predictions, the stored last period for the safe days after it.
                assertTrue(!bean.isCon || bean.beginTime == last);
                // Every listed bean begins a whole number of 28-day cycles after June 20; for
                // example, July 18 is 28 days on.
                assertEquals(0, (bean.beginTime - last) % (28 * DAY));
                assertEquals(bean.beginTime + 4 * DAY, bean.endTime);
                // A bean counts for the month if its last day is not before the month's start and
                // its first day is before the next month's start. January 30 to February 3
                // therefore counts in both January and February.
                if (bean.endTime >= monthStart && bean.beginTime < monthEnd) {
                    inMonth.add(bean.beginTime);
                }
            }
            assertEquals(starts, inMonth);
            monthStart = monthEnd;
        }
        // Back to the month of the last period: only what is stored there.
        for (int i = 0; i < 8; i++) {
            presenter.previousMonth();
        }
        assertEquals(Set.of(last), begins(shown.get("previous"), true));
    }

    /**
     * A stored start one 35-day cycle before tomorrow leads to a prediction starting tomorrow and
     * lasting 5 days. No prediction begins today, either on that month's page or on the current
     * month's page.
     */
    @Test
    public void aLastPeriodLessThanOneCycleBeforeTheMonthIsNotMovedToToday() {
        // predicted is tomorrow: the stored start is 35 days before it and the cycle is 35 days.
        long today = DateFormatUtil.getTodayStartMillis();
        long predicted = today + DAY;
        // 35 days before tomorrow lies before tomorrow's month (and before today).
        MenstruationCalendarPresenter presenter = presenter(5, 35);
        store(predicted - 35 * DAY, 5, null);
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(predicted);

        presenter.loadMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH));
        List<MenstruationBean> page = shown.get("page");
        assertNotNull(beginning(page, predicted));
        assertEquals(predicted + 4 * DAY, beginning(page, predicted).endTime);
        assertFalse(begins(page, false).contains(today));

        presenter.resetToCurrentMonth();
        // The same holds for the page that resetToCurrentMonth shows.
        assertFalse(begins(shown.get("today"), false).contains(today));
    }

    /**
     * A day-record edit refreshes the page with the prediction unchanged. Marking today as a
     * period start makes later predictions count from today.
     */
    @Test
    public void anEditKeepsTheMonthsPredictionAndANewPeriodMovesThem() {
        long today = DateFormatUtil.getTodayStartMillis();
        long predicted = today + DAY;
        MenstruationCalendarPresenter presenter = presenter(5, 35);
        store(predicted - 35 * DAY, 5, null);
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(predicted);
        presenter.loadMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH));

        // setPain on today does not change the periods, so tomorrow's prediction is still in the
        // refreshed list.
        presenter.setPain(3, today);
        assertTrue(begins(shown.get("refresh"), false).contains(predicted));

        // The period comes a day early: the predictions now count from today.
        presenter.togglePeriod(today);
        assertTrue(begins(shown.get("refresh"), true).contains(today));
        assertFalse(begins(shown.get("refresh"), false).contains(predicted));
        // Two months are collected because today + 35 * DAY falls one or two months after
        // tomorrow's month, depending on the date.
        Set<Long> later = new HashSet<>();
        presenter.nextMonth();
        later.addAll(begins(shown.get("next"), false));
        presenter.nextMonth();
        later.addAll(begins(shown.get("next"), false));
        assertTrue(later.contains(today + 35 * DAY));
        assertFalse(later.contains(predicted + 35 * DAY));
    }

    @Test
    public void aMonthsFirstAndLastDaysAreSafeNextToPeriodsOutsideIt() throws Exception {
        // Stored periods run January 27 to 31, February 15 to 19 and March 5 to 9, 2023.
        MenstruationCalendarPresenter presenter = presenter(5, 30);
        // A past month: the stored periods before and after it, not the prediction (March 17).
        store(day(2023, Calendar.JANUARY, 27), 5, null);
        store(day(2023, Calendar.FEBRUARY, 15), 5, null);
        store(day(2023, Calendar.MARCH, 5), 5, null);
        presenter.loadMonth(2023, Calendar.FEBRUARY);
        // February 2023 has 28 days. The expected ranges keep clear of February 15 to 19 and still
        // reach the month's first and last days.
        assertEquals(List.of("2.1~2.4", "2.6~2.14", "2.20~2.28"), safeRanges(shown.get("page"), 2023, Calendar.FEBRUARY));

        // Later months: the predictions after them (July 5, then August 4) and before them (June 5).
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        // June 5 to 9 is stored; with a 30-day cycle the next predictions begin July 5 and August
        // 4.
        store(day(year, Calendar.JUNE, 5), 5, null);
        presenter.loadMonth(year, Calendar.JUNE);
        assertEquals(List.of("6.1~6.4", "6.10~6.13", "6.26~6.30"), safeRanges(shown.get("page"), year, Calendar.JUNE));
        presenter.nextMonth();
        assertEquals(List.of("7.1~7.4", "7.10~7.13", "7.26~7.31"), safeRanges(shown.get("next"), year, Calendar.JULY));
    }

    /** The safe ranges the home page's month view draws for a list, "M.d~M.d". */
    private static List<String> safeRanges(List<MenstruationBean> list, int year, int month) throws Exception {
        // A new view per call, given the list and the zero-based month exactly as the presenter
        // passed them.
        MonthDateView monthView = new MonthDateView(RuntimeEnvironment.getApplication());
        // As on the home page, where the tests read it by this id.
        monthView.setId(R.id.monthDateView);
        monthView.showMonth(list, year, month);
        return ranges(monthView, "safeRanges");
    }

    /**
     * Marking a day at most 8 days before a stored start moves that start earlier and deletes its
     * cloud copy. A day further out adds a new period of the settings' length.
     */
    @Test
    public void periodCameMovesAStartUpTo8DaysLaterOrAddsAPeriod() throws Exception {
        long today = DateFormatUtil.getTodayStartMillis();
        MenstruationCalendarPresenter presenter = presenter(6, 30);
        // The cloud copy whose id the second stored period carries.
        AVObject copy = saveToCloud();
        long first = today - 80 * DAY;
        long second = today - 20 * DAY;
        store(first, 5, null);
        store(second, 5, copy.getObjectId());
        presenter.loadMonth(-1, -1);

        // 3 days before the stored start: that period begins 3 days earlier, its cloud copy goes.
        presenter.togglePeriod(second - 3 * DAY);
        List<MenstruationBean> all = dao.queryMenstruations(0, 0);
        assertEquals(2, all.size());
        assertEquals(second - 3 * DAY, all.get(1).beginTime);
        // 8 days: the original 5 plus the 3 moved earlier.
        assertEquals(8, all.get(1).durationDay);
        // The earlier period's cycle becomes the gap to the moved start: 80 - 20 - 3 = 57 days.
        assertEquals(57, all.get(0).cycle);
        // No cloud copies remain; the first period never had one.
        assertEquals(List.of(), cloudIds());

        // 9 days before the first start: a new period with the settings' length.
        presenter.togglePeriod(first - 9 * DAY);
        all = dao.queryMenstruations(0, 0);
        assertEquals(3, all.size());
        assertEquals(first - 9 * DAY, all.get(0).beginTime);
        // Six days from first - 9 * DAY end at first - 4 * DAY, matching the settings' number 6.
        assertEquals(first - 4 * DAY, all.get(0).endTime);
        assertEquals(6, all.get(0).durationDay);
        // The new row is keyed by its begin month, as store keys rows.
        assertEquals(monthStart(first - 9 * DAY), all.get(0).date);
    }

    /**
     * Clearing the only day of a one-day period deletes it and its cloud copy, and the previous
     * period's cycle now runs to the next start. Clearing a day inside a period ends that period
     * on that day.
     */
    @Test
    public void periodLeftEndsThePeriodOrDeletesAOneDayOneHereAndInTheCloud() throws Exception {
        long today = DateFormatUtil.getTodayStartMillis();
        MenstruationCalendarPresenter presenter = presenter(5, 30);
        AVObject a = saveToCloud();
        AVObject b = saveToCloud();
        AVObject c = saveToCloud();
        long first = today - 90 * DAY;
        store(first, 5, a.getObjectId());
        // Starts at first, first + 30 and first + 58, each with its own cloud copy: a, b and c.
        store(first + 30 * DAY, 1, b.getObjectId());
        store(first + 58 * DAY, 5, c.getObjectId());
        presenter.loadMonth(-1, -1);

        // On the only day of a one-day period: it is deleted, with its cloud copy; the one
        // before now runs to the next start, and its changed row's old cloud copy goes too.
        presenter.clearPeriodDay(first + 30 * DAY);
        List<MenstruationBean> all = dao.queryMenstruations(0, 0);
        assertEquals(2, all.size());
        // 58 is the gap from first to the next remaining start, at first + 58.
        assertEquals(58, all.get(0).cycle);
        assertEquals(List.of(c.getObjectId()), cloudIds());

        // Inside a period: it ends that day.
        presenter.clearPeriodDay(first + 60 * DAY);
        all = dao.queryMenstruations(0, 0);
        // The period beginning at first + 58 now ends at first + 60, three days: 58, 59 and 60.
        assertEquals(first + 60 * DAY, all.get(1).endTime);
        assertEquals(3, all.get(1).durationDay);
        // Changing that row removes c as well, leaving no cloud copies.
        assertEquals(List.of(), cloudIds());
    }

    /**
     * Each record goes into the single MenstruationMt row for its day, and habits are switched on
     * and off by id. A diary count goes to the day it is given, or to the selected day when that
     * day is 0.
     */
    @Test
    public void dayRecordsKeepOneRowPerDayAndDiaryCountsGoToTheirDay() throws Exception {
        long today = DateFormatUtil.getTodayStartMillis();
        MenstruationCalendarPresenter presenter = presenter(5, 30);
        presenter.loadMonth(-1, -1);

        presenter.setPain(3, today);
        presenter.setQuantity(2, today);
        presenter.setMood(3, today);
        presenter.setLove(today, true);
        presenter.toggleHabit(2, "on", today);
        presenter.toggleHabit(5, "on", today);
        presenter.toggleHabit(2, "off", today);
        // With 0 as the last argument, the count of 2 goes to today.
        presenter.addDiaryCount(today, 2, 0);
        // A synced diary of another day while today is selected.
        presenter.addDiaryCount(today, 1, today - 3 * DAY);

        MenstruationMt mt = presenter.findMtByDate(today);
        assertEquals(3, mt.pain);
        assertEquals(2, mt.quantity);
        // setMood(3) and setLove(true) are both expected to be stored as 2.
        assertEquals(2, mt.mood);
        assertEquals(2, mt.love);
        // Habits 2 and 5 are switched on, then 2 is switched off, which leaves "5".
        assertEquals("5", mt.habit);
        assertEquals(2, mt.diaryCount);
        assertEquals(1, presenter.findMtByDate(today - 3 * DAY).diaryCount);
        // Only two rows exist: today's and the diary's day three days earlier.
        assertEquals(2, ModelDbUtils.queryBuilder(MenstruationMt.class).query().size());
    }

    /**
     * Saves an empty row in the time class, waits until the callback records success or failure,
     * and fails the test on an error.
     */
    private static AVObject saveToCloud() throws InterruptedException {
        AVObject object = new AVObject(CLOUD);
        AtomicReference<Boolean> done = new AtomicReference<>();
        object.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                done.set(e == null);
            }
        });
        waitFor(() -> done.get() != null);
        assertTrue(done.get());
        return object;
    }

    /** The cloud copies left, read after every earlier background call has run. */
    private static List<String> cloudIds() throws InterruptedException {
        // The reference stays null until the callback has run, which is what waitFor checks; the
        // query lists every object in the class.
        AtomicReference<List<String>> ids = new AtomicReference<>();
        new AVQuery<AVObject>(CLOUD).findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                List<String> found = new ArrayList<>();
                for (AVObject object : list) {
                    found.add(object.getObjectId());
                }
                ids.set(found);
            }
        });
        waitFor(() -> ids.get() != null);
        return ids.get();
    }
}
