package com.orange.anquanqi.db;

import static org.junit.Assert.assertEquals;

import com.orange.anquanqi.bean.MenstruationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/** The period rows' cycle after each kind of update. */
@RunWith(RobolectricTestRunner.class)
public class MenstruationDaoTest {
    private static final long DAY = 86400000L;
    private final MenstruationDao dao = new MenstruationDao(RuntimeEnvironment.getApplication());

    private static long day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, dayOfMonth);
        return c.getTimeInMillis();
    }

    private static MenstruationBean period(long begin, int days, String objectId) {
        MenstruationBean bean = new MenstruationBean();
        bean.beginTime = begin;
        bean.endTime = begin + (days - 1) * DAY;
        bean.durationDay = days;
        bean.objectId = objectId;
        return bean;
    }

    private MenstruationBean row(int index) {
        List<MenstruationBean> all = dao.queryMenstruations(0, 0);
        return all.get(index);
    }

    @Test
    public void cycleIsTheDistanceBetweenStarts() {
        long a = day(2024, 1, 1);
        dao.insert(period(a, 5, "a"));
        dao.insert(period(a + 60 * DAY, 5, "c"));
        // Inserted between the two: its own cycle runs to the later start, the earlier one's to it.
        dao.insert(period(a + 28 * DAY, 5, "b"));
        assertEquals(28, row(0).cycle);
        assertEquals(32, row(1).cycle);

        // Moved a day later by its cloud id.
        dao.update(period(a + 29 * DAY, 5, "b"));
        assertEquals(29, row(0).cycle);
        assertEquals(a + 29 * DAY, row(1).beginTime);
        assertEquals(31, row(1).cycle);

        // Moved 2 days back, it keeps its end: it lasts 2 days longer, and both distances change.
        dao.updateBeginTime(a + 27 * DAY, a + 29 * DAY);
        assertEquals(27, row(0).cycle);
        assertEquals(a + 27 * DAY, row(1).beginTime);
        assertEquals(7, row(1).durationDay);
        assertEquals(33, row(1).cycle);
    }
}
