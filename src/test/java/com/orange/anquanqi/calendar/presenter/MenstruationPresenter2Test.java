package com.orange.anquanqi.calendar.presenter;

import static com.orange.rl.TestSupport.newDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.anquanqi.db.MenstruationDao;
import com.orange.anquanqi.mvp.contract.StatusView;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** First-run setup: what MenstruationPresenter2 checks and stores. */
@RunWith(RobolectricTestRunner.class)
public class MenstruationPresenter2Test {
    /**
     * Keeps every showMessage text in call order, so the refusal test can compare the whole
     * sequence at once.
     */
    private final List<String> messages = new ArrayList<>();
    private boolean saved;
    private MenstruationPresenter2 presenter;

    @Before
    public void setUp() throws Exception {
        // Runs before the presenter is built; the counts of 1 and 0 asserted below rely on
        // starting with no rows.
        newDatabase();
        StatusView view = new StatusView() {
            @Override public void showMessage(String message) { messages.add(message); }
            @Override public void showPickedValue(int type, String value) { }
            @Override public void showDate(int year, int month, int day) { }
            @Override public void onSaved() { saved = true; }
        };
        presenter = new MenstruationPresenter2(view, RuntimeEnvironment.getApplication());
    }

    /**
     * clear() drops the time of day and milliseconds, so the result is local midnight; the month
     * is 1-based here and shifted to Calendar's 0-based index, so day(2024, 3, 28) sets index 2.
     */
    private static long day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, dayOfMonth);
        return c.getTimeInMillis();
    }

    @Test
    public void saveStoresSettingsAndFirstPeriodKeyedByItsBeginMonth() throws Exception {
        // As the activity passes it after a pick of 2024-3-28: its own month key is ignored.
        presenter.saveMenstruation("2024-3-28", "5", "29", "2024-2-1");

        assertTrue(saved);
        assertTrue(SPUtil.getInstance().getBoolean("menstruation", false));

        List<?> cycles = ModelDbUtils.queryBuilder(MenstruationCycle.class).query();
        assertEquals(1, cycles.size());
        MenstruationCycle cycle = (MenstruationCycle) cycles.get(0);
        assertEquals(5, cycle.number);
        assertEquals(29, cycle.cycle);
        assertEquals("2024-3-28", cycle.date);
        // The text date and dateTime both come from the picked begin day, as its local midnight.
        assertEquals(day(2024, 3, 28), cycle.dateTime);

        MenstruationDao dao = new MenstruationDao(RuntimeEnvironment.getApplication());
        // Bounds 0 and 0 are how these tests read back the stored periods with no month filter.
        List<MenstruationBean> all = dao.queryMenstruations(0, 0);
        assertEquals(1, all.size());
        MenstruationBean period = all.get(0);
        assertEquals(day(2024, 3, 28), period.beginTime);
        // Five days counted from the begin day: March 28, 29, 30, 31 and April 1, so endTime is
        // begin plus four days.
        assertEquals(day(2024, 4, 1), period.endTime);
        // The month key is the first day of the begin month, not the "2024-2-1" that was passed
        // in.
        assertEquals(day(2024, 3, 1), period.date);
        assertEquals(29, period.cycle);
        assertEquals(5, period.durationDay);

        // The month pages find it by that key: March through date, April through its end day.
        assertEquals(1, dao.queryMenstruations(day(2024, 3, 1), day(2024, 4, 1)).size());
        assertEquals(1, dao.queryMenstruations(day(2024, 4, 1), day(2024, 5, 1)).size());
        // February finds nothing, which shows the passed "2024-2-1" key was not used.
        assertEquals(0, dao.queryMenstruations(day(2024, 2, 1), day(2024, 3, 1)).size());
    }

    @Test
    public void eachWrongInputShowsItsMessageAndStoresNothing() throws Exception {
        // Each call fails a different check: no begin date, a 15-day duration, then a 14-day
        // interval; 6 and 30 are values that pass.
        presenter.saveMenstruation("", "6", "30", null);
        presenter.saveMenstruation("2024-3-28", "15", "30", null);
        presenter.saveMenstruation("2024-3-28", "6", "14", null);

        // One message per call, in call order, so each call stopped at its own check.
        assertEquals(List.of("请先选择上次次月经开始时间", "请选择月经持续天数", "请选择两次经期间隔天数"), messages);
        assertFalse(saved);
        assertFalse(SPUtil.getInstance().getBoolean("menstruation", false));
        // A refused call leaves neither the cycle table nor the period table with a row.
        assertEquals(0, ModelDbUtils.queryBuilder(MenstruationCycle.class).query().size());
        assertEquals(0, new MenstruationDao(RuntimeEnvironment.getApplication()).queryMenstruations(0, 0).size());
    }
}
