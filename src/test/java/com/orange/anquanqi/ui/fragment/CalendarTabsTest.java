/*
 * Drives TabActivity's two calendar fragments and IllActivity as a user would, against a fresh
 * database holding one period from the previous month's 10th to its 14th. Calendar1Frament, the
 * home page, shows month labels, a date picker and computed ranges. CalendarFrament, the record
 * tab, shows a panel for a tapped day that marks period start or end and records daily details and
 * symptoms. Both fragments read the shared database and hear of changes through EventBus. The
 * record month redraws 300 ms after loading, so tests advance the main looper that far after each
 * month change.
 */
package com.orange.anquanqi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.orange.rl.TestSupport.day;
import static com.orange.rl.TestSupport.newDatabase;
import static com.orange.rl.TestSupport.ranges;
import static com.orange.rl.TestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orange.anquanqi.TabActivity;
import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.bean.MenstruationMt;
import com.orange.anquanqi.calendar.presenter.MenstruationPresenter2;
import com.orange.anquanqi.db.MenstruationDao;
import com.orange.anquanqi.mvp.contract.StatusView;
import com.orange.anquanqi.ui.activity.DiaryListActivity;
import com.orange.anquanqi.ui.activity.IllActivity;
import com.orange.anquanqi.view.ProgressView;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.j.Message2;
import com.orange.base.view.datepicker.WheelView;
import com.orange.rl.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The two calendar tabs of TabActivity and the symptoms screen, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarTabsTest {
    /**
     * Month labels indexed by Calendar.MONTH, with 0 for January, written as the home page's
     * tvMonthCh shows them before 月.
     */
    private static final String[] MONTHS_CH = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    /**
     * Taken when the test instance is created; its year and month serve as the current month
     * throughout.
     */
    private final Calendar now = Calendar.getInstance();
    /** The previous month; the stored period runs from its 10th to its 14th. */
    private final Calendar prev = Calendar.getInstance();
    /**
     * Held so that tearDown can take down the activity; the arrows test replaces it midway.
     */
    private ActivityController<TabActivity> tab;

    @Before
    public void setUp() throws Exception {
        // Each test starts on an empty database, so the period saved below is the only one.
        newDatabase();
        // Setting day 1 before stepping back a month makes prev the first of the previous month.
        // The arrows test relies on this, because it reads each month's first weekday from clones
        // of prev.
        prev.set(Calendar.DAY_OF_MONTH, 1);
        prev.add(Calendar.MONTH, -1);
        // The presenter needs a view; this one ignores every callback because the test only needs
        // the saved record.
        StatusView none = new StatusView() {
            @Override public void showMessage(String message) { }
            @Override public void showPickedValue(int type, String value) { }
            @Override public void showDate(int year, int month, int day) { }
            @Override public void onSaved() { }
        };
        // The date is year-month-10 with a 1-based month and no zero padding, so a January prev
        // gives year-1-10. The 5 gives the period from the 10th to the 14th.
        new MenstruationPresenter2(none, RuntimeEnvironment.getApplication())
                .saveMenstruation(prev.get(Calendar.YEAR) + "-" + (prev.get(Calendar.MONTH) + 1) + "-10", "5", "28", null);
        // setup() runs create through resume, and both calendar fragments are then present;
        // several tests fetch the record fragment without switching tabs.
        tab = Robolectric.buildActivity(TabActivity.class).setup();
        // The record calendar redraws its month 300 ms after loading it.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
    }

    @After
    public void tearDown() {
        // Tears down whatever tab holds at this point, including a replacement made during the
        // test.
        tab.pause().stop().destroy();
    }

    @Test
    public void homePageShowsTheMonthLoadsAPickedOneAndFollowsUpdates() throws Exception {
        View home = fragment(Calendar1Frament.class).getView();
        int m = now.get(Calendar.MONTH);
        // The labels follow today's month: a numeral plus 月, the English month name from
        // DateFormatSymbols, and the year-month title.
        assertEquals(MONTHS_CH[m] + "月", text(home, R.id.tvMonthCh));
        assertEquals(new DateFormatSymbols(Locale.ENGLISH).getMonths()[m], text(home, R.id.tvMonthEn));
        assertEquals(title(now), text(home, R.id.tvDate));

        home.findViewById(R.id.layoutTitle).performClick();
        // The popup's year wheel puts the current year at item 10, so item 10 plus the year
        // difference picks prev's year: 9 when prev is last December, 10 otherwise. The month
        // wheel takes the 0-based month.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.pickeryear)).setCurrentItem(10 + prev.get(Calendar.YEAR) - now.get(Calendar.YEAR));
        ((WheelView) picker.findViewById(R.id.pickermonth)).setCurrentItem(prev.get(Calendar.MONTH));
        picker.findViewById(R.id.rightButtonForDatePicker).performClick();
        // The confirm's effects are run from the main looper before the labels are read.
        settle();
        String pm = String.valueOf(prev.get(Calendar.MONTH) + 1);
        assertEquals(title(prev), text(home, R.id.tvDate));
        // The home page shows the stored period as one range in month.day form. The safe range
        // before it runs from the 1st to the 9th, and at least one ovulation range exists.
        assertEquals(List.of(pm + ".10~" + pm + ".14"), ranges(home, "menstruationRanges"));
        assertEquals(pm + ".1~" + pm + ".9", ranges(home, "safeRanges").get(0));
        assertFalse(ranges(home, "ovulationRanges").isEmpty());

        tap(home.findViewById(R.id.tvToday));
        assertEquals(title(now), text(home, R.id.tvDate));

        // A period stored elsewhere (the record calendar, a cloud sync) shows once "update" is posted.
        MenstruationBean period = new MenstruationBean();
        // A one-day period on day 1 of this month, with begin, end and date all at that day's
        // local midnight.
        period.beginTime = millis(now, 1);
        period.endTime = period.beginTime;
        period.date = period.beginTime;
        period.durationDay = 1;
        new MenstruationDao(RuntimeEnvironment.getApplication()).insert(period);
        EventBus.getDefault().post(new Message2(3, "update"));
        // The first range now starts on this month's 1st, written as the month number then .1~.
        assertTrue(ranges(home, "menstruationRanges").get(0).startsWith((m + 1) + ".1~"));
    }

    @Test
    public void aPeriodMarkedOnTheRecordTabShowsOnTheHomePage() throws Exception {
        View home = fragment(Calendar1Frament.class).getView();
        ((BottomNavigationView) tab.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.tabRecord);
        // The home page's view was captured before switching tabs, so the final check reads that
        // same view as it is updated from the other tab.
        View record = fragment(CalendarFrament.class).getView();
        day(record, now, 1).performClick();
        // Marking day 1 as a period start on the record tab stores it, and the home page shows it
        // as its first range.
        tap(record.findViewById(R.id.img_mt_come));
        assertTrue(ranges(home, "menstruationRanges").get(0).startsWith((now.get(Calendar.MONTH) + 1) + ".1~"));
    }

    @Test
    public void recordCalendarMovesMonthsShowsADayAndMovesOrEndsPeriods() throws Exception {
        View record = fragment(CalendarFrament.class).getView();
        // One step back takes the calendar from the current month to prev; the redraw is delayed,
        // as in setUp.
        tap(record.findViewById(R.id.iv_click_left_month));
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS); // the month's redraw
        assertEquals(title(prev), text(record, R.id.tv_date));

        View day12 = day(record, prev, 12);
        // Day 12 lies inside the stored period, and period days are drawn in white.
        assertEquals(Color.WHITE, ((TextView) day12.findViewById(R.id.tvDate)).getCurrentTextColor());
        day12.performClick();
        // A day inside a period shows the period-ended control and the flow, pain and more
        // sections, and hides the period-came control and the empty notice.
        assertShown(record, true, R.id.ll_mt_back, R.id.dv_flow, R.id.dv_pain, R.id.layoutMore);
        assertShown(record, false, R.id.ll_mt_come, R.id.layoutEmpty);

        // Period left on the 13th ends the recorded period there.
        day(record, prev, 13).performClick();
        // Ending on the 13th sets the single stored period's endTime to that day's midnight.
        tap(record.findViewById(R.id.img_mt_back));
        MenstruationDao dao = new MenstruationDao(RuntimeEnvironment.getApplication());
        assertEquals(millis(prev, 13), dao.queryMenstruations(0, 0).get(0).endTime);

        // Period came on the 25th starts a new one.
        day(record, prev, 25).performClick();
        // The 25th falls outside the shortened period, so the panel offers the period-came control
        // instead.
        assertShown(record, true, R.id.ll_mt_come);
        tap(record.findViewById(R.id.img_mt_come));
        List<MenstruationBean> periods = dao.queryMenstruations(0, 0);
        assertEquals(2, periods.size());
        // The new period is the second row returned and begins at midnight on the 25th.
        assertEquals(millis(prev, 25), periods.get(1).beginTime);
        assertEquals(Color.WHITE, ((TextView) day(record, prev, 25).findViewById(R.id.tvDate)).getCurrentTextColor());

        tap(record.findViewById(R.id.iv_click_right_month));
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS); // the redraw moves the 25th into this month
        assertEquals(title(now), text(record, R.id.tv_date));
        tap(record.findViewById(R.id.layoutDiary));
        Intent diary = shadowOf(tab.get()).getNextStartedActivity();
        assertEquals(DiaryListActivity.class.getName(), diary.getComponent().getClassName());
        // The diary opens for the 25th of the current month: the selected day of the month is kept
        // when the month changes.
        assertEquals(millis(now, 25), diary.getLongExtra("_date", 0));
    }

    @Test
    public void recordCalendarArrowsShowEveryDayOfAMonthThatNeedsASixthRow() throws Exception {
        // Runs once per direction. Each pass taps until it reaches a month that needs a sixth week
        // row, then checks that the month's last day is laid out and visible.
        for (int arrow : new int[]{R.id.iv_click_left_month, R.id.iv_click_right_month}) {
            if (arrow == R.id.iv_click_right_month) {
                // The right-arrow pass starts on a fresh activity, so it begins from the current
                // month again instead of where the left pass stopped.
                tab.pause().stop().destroy();
                tab = Robolectric.buildActivity(TabActivity.class).setup();
                shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
            }
            View record = fragment(CalendarFrament.class).getView();
            // month tracks the month on screen: prev plus one is the month shown at the start.
            // Because prev is a first of the month, DAY_OF_WEEK below is that month's first
            // weekday.
            Calendar month = (Calendar) prev.clone();
            month.add(Calendar.MONTH, 1);
            int first;
            do {
                tap(record.findViewById(arrow));
                month.add(Calendar.MONTH, arrow == R.id.iv_click_left_month ? -1 : 1);
                // Sunday counts as 8, so Monday is 2 and Saturday 7. The loop stops at the first
                // month where this value plus the month's length exceeds 36, for example a 30-day
                // month starting on Sunday (8 + 30 = 38).
                first = month.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 8 : month.get(Calendar.DAY_OF_WEEK);
            } while (first + month.getActualMaximum(Calendar.DAY_OF_MONTH) <= 36);
            // Waits for the delayed redraw of the last month reached before anything is measured.
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
            View last = day(record, month, month.getActualMaximum(Calendar.DAY_OF_MONTH));
            assertEquals(title(month), text(record, R.id.tv_date));
            // A shown cell with non-zero width, whose date text also has width, means the last day
            // was laid out; the month title is the failure message.
            assertTrue(title(month), last.isShown() && last.getWidth() > 0 && last.findViewById(R.id.tvDate).getWidth() > 0);
        }
    }

    @Test
    public void aDaysWeightTemperatureLevelsMoodHabitsAndLoveAreStoredAndShown() throws Exception {
        View record = fragment(CalendarFrament.class).getView();
        day(record, now, 1).performClick();
        long first = millis(now, 1);

        // The weight and temperature dialogs are confirmed with their default values, which the
        // assertions below expect to be 46.00 and 36.4.
        tap(record.findViewById(R.id.layoutWeight));
        Dialog weight = ShadowDialog.getLatestDialog();
        weight.findViewById(R.id.rightButtonForDatePicker).performClick();
        settle();
        tap(record.findViewById(R.id.layoutTemp));
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButtonForDatePicker).performClick();
        settle();
        // Item indices are 1-based choices. Pain and flow keep the index, mood choice 2 is stored
        // as 1, and the two habit taps are stored as the string 13.
        item(record, R.id.dv_pain, 3).performClick();
        item(record, R.id.dv_flow, 2).performClick();
        item(record, R.id.dvMood, 2).performClick();
        item(record, R.id.dvHabit, 1).performClick();
        item(record, R.id.dvHabit, 3).performClick();
        // A tap on the box right after another control counts too: box and stored value agree.
        CheckBox love = record.findViewById(R.id.cbLove);
        tap(record.findViewById(R.id.imgAnalyze));
        love.performClick();
        settle();

        // The day's MenstruationMt row is found by its date, the midnight of day 1.
        MenstruationMt mt = ModelDbUtils.queryWhere(Collections.singletonMap("date", first), MenstruationMt.class).get(0);
        assertEquals("46.00", mt.weight);
        assertEquals("36.4", mt.temperature);
        assertEquals(3, mt.pain);
        assertEquals(2, mt.quantity);
        assertEquals(1, mt.mood);
        assertEquals("13", mt.habit);
        assertEquals(2, mt.love);
        assertTrue(love.isChecked());
        assertEquals("46.00", text(record, R.id.tvWeight));
        assertEquals("36.4", text(record, R.id.tvTemp));
        // The panel reselects the stored choices: pain choice 3 is selected and choice 4 is not.
        assertTrue(item(record, R.id.dvMood, 2).isSelected());
        assertTrue(item(record, R.id.dv_pain, 3).isSelected());
        assertFalse(item(record, R.id.dv_pain, 4).isSelected());
    }

    @Test
    public void symptomsPickedAddedAndDeletedAreSavedAndShownOnTheDay() throws Exception {
        View record = fragment(CalendarFrament.class).getView();
        day(record, now, 1).performClick();
        // The symptoms control opens IllActivity with the selected day's midnight in the _date
        // extra.
        tap(record.findViewById(R.id.layoutIll));
        Intent open = shadowOf(tab.get()).getNextStartedActivity();
        assertEquals(millis(now, 1), open.getLongExtra("_date", 0));

        ActivityController<IllActivity> ill = Robolectric.buildActivity(IllActivity.class, open).setup();
        ViewGroup content = ill.get().findViewById(R.id.layoutContent);
        // Checks one preset, adds two custom words through the editor action, then checks and
        // unchecks the second custom box, which removes it.
        box(content, "头痛").performClick();
        EditText custom = editText(content);
        custom.setText("发冷");
        custom.onEditorAction(EditorInfo.IME_NULL);
        custom.setText("咳嗽");
        custom.onEditorAction(EditorInfo.IME_NULL);
        box(content, "咳嗽").performClick();
        box(content, "咳嗽").performClick();
        // The custom box is gone after its second click, so only the preset and the first custom
        // word remain.
        assertEquals(null, box(content, "咳嗽"));
        ill.get().findViewById(R.id.tvEdit).performClick();
        settle();

        assertTrue(ill.get().isFinishing());
        // Presets are stored wrapped in dashes and custom words with a self_ prefix, joined by
        // commas; the day shows just the words.
        assertEquals("-头痛-,self_发冷", ModelDbUtils.queryWhere(Collections.singletonMap("date", millis(now, 1)), MenstruationMt.class).get(0).ill);
        assertEquals("头痛,发冷", text(record, R.id.tvIll));
        ill.destroy();

        // Reopening with the same intent restores both boxes as checked from the stored string.
        ActivityController<IllActivity> again = Robolectric.buildActivity(IllActivity.class, open).setup();
        ViewGroup restored = again.get().findViewById(R.id.layoutContent);
        assertTrue(box(restored, "头痛").isChecked());
        assertTrue(box(restored, "发冷").isChecked());
        again.destroy();
    }

    @Test
    public void bothCalendarsSurviveTheirViewBeingRebuilt() throws Exception {
        FragmentManager fm = tab.get().getSupportFragmentManager();
        // Detaching destroys a fragment's view, and the fragment must then be off EventBus;
        // attaching registers it again.
        for (Class<? extends Fragment> type : List.of(Calendar1Frament.class, CalendarFrament.class)) {
            Fragment f = fragment(type);
            fm.beginTransaction().detach(f).commitNow();
            assertFalse(EventBus.getDefault().isRegistered(f));
            fm.beginTransaction().attach(f).commitNow();
            assertTrue(EventBus.getDefault().isRegistered(f));
        }
        // The record month just loaded is redrawn 300 ms later: not once its view is gone.
        fm.beginTransaction().detach(fragment(CalendarFrament.class)).commitNow();
        // No assertion follows, so the test fails only if the redraw that was pending at load
        // throws once the view is gone.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs everything on the main looper that is due now, without advancing the clock.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first fragment of that type held by the activity's manager, and fails the test
     * instead of returning null.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : tab.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Year, 年, the 1-based month and 月, matching both calendars' titles.
     */
    private static String title(Calendar c) {
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * The local midnight of that day in month's year and month. clear() drops the time fields, so
     * the value equals the dates the app stores for a day.
     */
    private static long millis(Calendar month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), day);
        return c.getTimeInMillis();
    }

    /** Choice n (1-based) of a ProgressView or DegreeView; child 0 is its title. */
    private static View item(View record, int id, int n) {
        return ((ProgressView) record.findViewById(id)).getChildAt(n);
    }

    /**
     * The resource entry name is the failure message, so a failing check names the view.
     */
    private static void assertShown(View root, boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(root.getResources().getResourceEntryName(id), shown, root.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * A depth-first search for the first CheckBox whose text equals text exactly. It returns null
     * when there is none, which the symptoms test uses to show that a box was removed.
     */
    private static CheckBox box(View root, String text) {
        if (root instanceof CheckBox && text.equals(((CheckBox) root).getText().toString())) return (CheckBox) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                CheckBox found = box(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A depth-first search for the first EditText, which in IllActivity's content is the field for
     * custom symptoms.
     */
    private static EditText editText(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
