package com.orange.rl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.orange.anquanqi.bean.DiaryBean;
import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.anquanqi.db.MenstruationDao;
import com.orange.anquanqi.ui.activity.DiaryListActivity;
import com.orange.anquanqi.ui.activity.ReduceDetailActivity;
import com.orange.anquanqi.ui.activity.shopping.ShopMainActivity;
import com.orange.anquanqi.view.DateView;
import com.orange.base.db.DbHelper;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.utils.CommonData;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a new database for each test, waiting for the app's background work, a
 * person's tap, and the readers and set-ups of screens that several tests drive (the calendars, the
 * reading lists, the diaries, the shop, the cloud store).
 */
public final class TestSupport {
    public static final long DAY = 86400000L;

    /** DbHelper is a process-wide singleton: without this a test would reach the previous test's database. */
    public static void newDatabase() {
        ReflectionHelpers.setStaticField(DbHelper.class, "instance", null);
    }

    /** A new database, event bus (screens other tests left open) and cloud store. */
    public static void reset(TemporaryFolder tmp) throws Exception {
        newDatabase();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        System.setProperty("avoscloud.store", tmp.newFolder().getPath());
    }

    /** Lets the background threads and the main looper run, 20 ms a step, until done holds (15 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    /** A tap as a person makes it: the app's click listeners drop a second tap within 500 ms of wall-clock time. */
    public static void tap(View v) throws InterruptedException {
        Thread.sleep(510);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The record calendar's cell of a day: Sunday first, and a month starting on Sunday keeps a whole row before it. */
    public static View day(View record, Calendar month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
        int first = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 8 : c.get(Calendar.DAY_OF_WEEK);
        return ((DateView) record.findViewById(R.id.date_view)).getChildAt(first - 1 + day - 1);
    }

    /** The home calendar's month summary ranges as it draws them, "M.d~M.d". */
    @SuppressWarnings("unchecked")
    public static List<String> ranges(View home, String name) {
        List<String> out = new ArrayList<>();
        for (LinkedHashMap<String, Integer> range : (List<LinkedHashMap<String, Integer>>) ReflectionHelpers.getField(home.findViewById(R.id.monthDateView), name)) {
            List<String> keys = new ArrayList<>(range.keySet());
            out.add(keys.get(0) + "~" + keys.get(keys.size() - 1));
        }
        return out;
    }

    /** The article an intent opens: its title is the row's label and its text starts with it. */
    public static void assertOpensArticle(String label, Intent intent) {
        assertEquals(ReduceDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(label, intent.getStringExtra("title"));
        ReduceDetailActivity article = Robolectric.buildActivity(ReduceDetailActivity.class, intent).setup().get();
        assertEquals(label, ((Toolbar) article.findViewById(R.id.common_toolbar)).getTitle().toString());
        String text = ((TextView) article.findViewById(R.id.tvReduceDetail)).getText().toString();
        assertTrue(label + ": " + text, text.startsWith(label));
    }

    /** Waits for every picture of a page built from an asset to be loaded. */
    public static void waitForPictures(LinearLayout layout) throws InterruptedException {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (!(layout.getChildAt(i) instanceof ImageView)) continue;
            ImageView image = (ImageView) layout.getChildAt(i);
            waitFor(() -> image.getDrawable() != null);
            assertNotNull("picture " + i, image.getDrawable());
        }
    }

    public static ShopMainActivity openShop() {
        ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shop;
    }

    public static <T> List<T> rows(Class<T> table, String key, Object value) {
        return ModelDbUtils.queryWhere(Collections.singletonMap(key, value), table);
    }

    /** The rows of a class in the cloud store (the LeanCloud replacement's file). */
    public static JSONArray cloud(String className) throws Exception {
        File f = new File(System.getProperty("avoscloud.store"), className + ".json");
        return new JSONArray(f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "[]");
    }

    /** The first-run settings and a stored five-day period from begin. */
    public static void seedCycle(Application app, long begin) {
        MenstruationCycle cycle = new MenstruationCycle();
        cycle.number = 5;
        cycle.cycle = 28;
        cycle.dateTime = begin;
        ModelDbUtils.create(cycle);
        MenstruationBean period = new MenstruationBean();
        period.beginTime = period.date = begin;
        period.endTime = begin + 4 * DAY;
        period.durationDay = 5;
        new MenstruationDao(app).insert(period);
    }

    /** A new database, the cloud store in the given folder, and no font folder (so no font download). */
    public static void prepareDiaries(File cloudStore) {
        newDatabase();
        System.setProperty("avoscloud.store", cloudStore.getPath());
        CommonData.screenWidth = 720;
        deleteAll(new File(CommonData.FONT_PATH));
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) deleteAll(child);
        file.delete();
    }

    /** Midnight of a day; month 1 is January. */
    public static long day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, dayOfMonth);
        return c.getTimeInMillis();
    }

    public static DiaryBean diary(long time, String content, int weather, String address) {
        DiaryBean diary = new DiaryBean();
        diary.time = time;
        diary.content = content;
        diary.weather = weather;
        diary.address = address;
        ModelDbUtils.create(diary);
        return diary;
    }

    /** Opens the diary list as the record calendar's diary row does. */
    public static ActivityController<DiaryListActivity> openDiaryList(long date) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryListActivity.class).putExtra("_date", date);
        ActivityController<DiaryListActivity> list = Robolectric.buildActivity(DiaryListActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The contents of the diary list's rows, top to bottom, once each has its text. */
    public static List<String> rows(DiaryListActivity list) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            texts.clear();
            RecyclerView rv = list.findViewById(R.id.rvDiary);
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 720, 4000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                texts.add(((TextView) rv.getChildAt(i).findViewById(R.id.diary_content)).getText().toString());
            }
            return !texts.contains("");
        });
        return texts;
    }
}
