package com.orange.anquanqi.calendar.presenter;

import static com.orange.anquanqi.ui.activity.MenstruationAnalyzeActivityTest.calendar;
import static com.orange.anquanqi.ui.activity.MenstruationAnalyzeActivityTest.day;
import static org.junit.Assert.assertEquals;

import com.orange.anquanqi.mvp.contract.CycleStatsView;
import com.orange.base.db.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The statistics the analysis screen shows: score from the averages, pain over the period days. */
@RunWith(RobolectricTestRunner.class)
public class MenstruationStatsPresenterTest {
    private int score;
    private double avgPain;
    private int cycle;
    private int days;

    @Before
    public void setUp() throws Exception {
        // DbHelper is a process-wide singleton; each test has a new application and database.
        Field helper = DbHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    private void load() {
        CycleStatsView view = (s, p, c, d) -> {
            score = s;
            avgPain = p;
            cycle = c;
            days = d;
        };
        new MenstruationStatsPresenter(view).loadStatistics(RuntimeEnvironment.getApplication());
    }

    @Test
    public void reportsTheAveragesAndTheirDeviationFromTheSettingsAsScore() {
        MenstruationCalendarPresenter calendar = calendar(5, 28);
        calendar.togglePeriod(day(2023, 5, 1));
        calendar.clearPeriodDay(day(2023, 5, 7));
        calendar.togglePeriod(day(2023, 6, 6));
        calendar.togglePeriod(day(2023, 7, 12));

        load();
        // Cycles 35, 37 and 28 average 33.33; periods 7, 5 and 5 days average 5.67:
        // 50 * (5.33 / 28 + 0.67 / 5) = 16.
        assertEquals(16, score);
        assertEquals(33, cycle);
        assertEquals(6, days);
    }

    @Test
    public void painIsAveragedOverThePeriodDaysOnly() {
        MenstruationCalendarPresenter calendar = calendar(5, 28);
        calendar.togglePeriod(day(2023, 5, 1));
        calendar.togglePeriod(day(2023, 5, 29));
        calendar.togglePeriod(day(2023, 6, 27));
        calendar.setPain(3, day(2023, 5, 1));
        calendar.setPain(2, day(2023, 5, 2));
        calendar.setPain(4, day(2023, 5, 30));
        // Between periods: not a period day.
        calendar.setPain(5, day(2023, 5, 15));

        load();
        assertEquals(9 / 15.0, avgPain, 1e-9);
        assertEquals(0, score);
    }
}
