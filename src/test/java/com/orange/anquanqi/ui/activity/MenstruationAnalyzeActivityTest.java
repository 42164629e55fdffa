/*
 * Robolectric test that records periods and pain through the calendar presenter, then opens the
 * analysis screen and checks what it derives from them. The test starts from a new database,
 * stores the cycle settings and drives the presenter before building the activity, so the screen
 * reads finished records when it is created. It checks the three stat texts and counts bars in a
 * bitmap of the drawn histogram. It then switches to the suggestion and detail tabs, idling the
 * main looper after each switch before reading the views.
 */
package com.orange.anquanqi.ui.activity;

import static com.orange.rl.TestSupport.newDatabase;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.anquanqi.calendar.presenter.MenstruationCalendarPresenter;
import com.orange.anquanqi.db.MenstruationDao;
import com.orange.anquanqi.mvp.contract.MenstruationView;
import com.orange.base.db.ModelDbUtils;
import com.orange.rl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/** The cycle analysis screen opened from the calendar after periods and pain were recorded there. */
@RunWith(RobolectricTestRunner.class)
public class MenstruationAnalyzeActivityTest {

    @Before
    public void setUp() throws Exception {
        // A fresh database for each test, so records from another test cannot change the averages.
        newDatabase();
    }

    /**
     * clear() zeroes the time fields, so the result is local midnight of that day; month0 is
     * zero-based, e.g. day(2023, 5, 1) is 1 June 2023.
     */
    private static long day(int year, int month0, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month0, dayOfMonth);
        return c.getTimeInMillis();
    }

    /** The first-run settings and the calendar's presenter, as the record calendar uses them. */
    private static MenstruationCalendarPresenter calendar(int number, int cycle) {
        // The period length (number) and cycle length are stored through ModelDbUtils before any
        // period is toggled.
        MenstruationCycle settings = new MenstruationCycle();
        settings.number = number;
        settings.cycle = cycle;
        ModelDbUtils.create(settings);
        // Every callback is empty: the test never reads the presenter's output directly, only the
        // records it writes, through the analysis screen.
        MenstruationView view = new MenstruationView() {
            @Override public void showMessage(String msg, String reason) { }
            @Override public void showPreviousMonth(List<MenstruationBean> list) { }
            @Override public void showNextMonth(List<MenstruationBean> list) { }
            @Override public void showRefreshedMonth(List<MenstruationBean> list) { }
            @Override public void showCurrentMonth(List<MenstruationBean> list) { }
            @Override public void showMenstruationPage(List<MenstruationBean> list, int year, int month) { }
        };
        return new MenstruationCalendarPresenter(view, new MenstruationDao(RuntimeEnvironment.getApplication()));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void regularPeriodsWithSomePainShowStatsHistogramSuggestionAndList() {
        MenstruationCalendarPresenter calendar = calendar(5, 28);
        // Period starts on 1 June, 29 June and 27 July: 28 days apart each time (June has 30 days,
        // so 29 June to 27 July is 1 + 27 = 28).
        calendar.togglePeriod(day(2023, 5, 1));
        calendar.togglePeriod(day(2023, 5, 29));
        calendar.togglePeriod(day(2023, 6, 27));
        // The pain on the five period days is 4 + 4 + 3 + 3 + 2 = 16; spread over three five-day
        // periods that is 16 / 15 ≈ 1.07, which matches the 1.1 expected below.
        calendar.setPain(4, day(2023, 5, 1));
        calendar.setPain(4, day(2023, 5, 2));
        calendar.setPain(3, day(2023, 5, 29));
        calendar.setPain(3, day(2023, 5, 30));
        calendar.setPain(2, day(2023, 6, 27));
        calendar.setPain(5, day(2023, 5, 15)); // between periods: not in the average

        // Built only after every record exists, so what the screen loads on creation already
        // includes all of them.
        MenstruationAnalyzeActivity page = Robolectric.buildActivity(MenstruationAnalyzeActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        assertEquals("周期\n28天", text(root, R.id.tv_cycle));
        assertEquals("经期\n5天", text(root, R.id.tv_date_number));
        assertEquals("痛经\n1.1", text(root, R.id.tvPain));

        // First page: one bar a period (all three cycles are 28 days, so each bar is full height).
        View histogram = root.findViewById(R.id.hv);
        // The histogram is drawn into a bitmap of its laid-out size, so the bars can be counted
        // from pixels instead of from view internals.
        Bitmap bitmap = Bitmap.createBitmap(histogram.getWidth(), histogram.getHeight(), Bitmap.Config.ARGB_8888);
        histogram.draw(new Canvas(bitmap));
        int bar = page.getResources().getColor(R.color.colorPrimary);
        int bars = 0;
        boolean inBar = false;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Samples the middle row and counts each change from a non-bar pixel to an exact
            // colorPrimary pixel as one bar; a bar shorter than half the height would be missed.
            boolean on = bitmap.getPixel(x, bitmap.getHeight() / 2) == bar;
            if (on && !inBar) {
                bars++;
            }
            inBar = on;
        }
        assertEquals(3, bars);

        page.findViewById(R.id.tv_suggest).performClick();
        // Runs the work posted by the tab click before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("中度痛经", text(root, R.id.tvPainDes));
        assertEquals("经期规律，饮食作息习惯良好，给你点个赞！", text(root, R.id.tvAnalyze));

        page.findViewById(R.id.tv_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = root.findViewById(R.id.slv_suggest);
        // One row per recorded period.
        assertEquals(3, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        // Row 0 is the newest period, 27 July (month0 6).
        assertEquals("2023-07-27", text(newest, R.id.tv_date));
        assertEquals("5", text(newest, R.id.tv_number));
        assertEquals("28", text(newest, R.id.tv_cycle));
    }
}
