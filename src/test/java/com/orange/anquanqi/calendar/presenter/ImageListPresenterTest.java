package com.orange.anquanqi.calendar.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.orange.anquanqi.bean.ImageBean;
import com.orange.anquanqi.mvp.contract.ImageView2;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImageListPresenterTest {
    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String oldStore;
    private long today;

    /** Records copies of what the presenter hands the view. */
    static class FakeView implements ImageView2 {
        final List<List<ImageBean>> pages = new ArrayList<>();
        final List<Integer> nextPages = new ArrayList<>();
        final List<Boolean> hasMore = new ArrayList<>();
        int empty;

        @Override
        public void showImages(List<ImageBean> images, int nextPage, boolean more) {
            pages.add(new ArrayList<>(images));
            nextPages.add(nextPage);
            hasMore.add(more);
        }

        @Override
        public void showEmpty() {
            empty++;
        }

        @Override
        public void onLoadFailed() {
        }
    }

    /** A cloud of 35 pictures, one a day up to today, and one dated in two days. */
    @Before
    public void cloud() throws Exception {
        oldStore = System.getProperty("avoscloud.store");
        File dir = tmp.newFolder("avoscloud");
        System.setProperty("avoscloud.store", dir.getPath());
        long now = System.currentTimeMillis();
        today = now - now % DAY;
        JSONArray rows = new JSONArray();
        for (int i = 34; i >= -2; i--) {
            if (i == -1) continue;
            rows.put(new JSONObject().put("objectId", "p" + i).put("time", today - i * DAY)
                    .put("date", "day " + i).put("url", "file:///pictures/" + i + ".png").put("text", "text " + i));
        }
        Files.write(new File(dir, "ImageModel.json").toPath(), rows.toString().getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void restore() {
        if (oldStore == null) System.clearProperty("avoscloud.store");
        else System.setProperty("avoscloud.store", oldStore);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    private static List<String> texts(List<ImageBean> list) {
        List<String> texts = new ArrayList<>();
        for (ImageBean bean : list) texts.add(bean.text);
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static List<ImageBean> cached() throws Exception {
        return ModelDbUtils.queryBuilder(ImageBean.class).query();
    }

    @Test
    public void picturesComeNewestFirstThirtyAPageUpToToday() throws Exception {
        FakeView view = new FakeView();
        ImageListPresenter presenter = new ImageListPresenter(view);
        presenter.loadPage(0);
        waitFor(() -> view.pages.size() == 1);
        List<ImageBean> first = view.pages.get(0);
        assertEquals(30, first.size());
        assertEquals("text 0", first.get(0).text);
        assertEquals(today, first.get(0).time);
        assertEquals("day 0", first.get(0).date);
        assertEquals("file:///pictures/0.png", first.get(0).url);
        assertEquals("text 29", first.get(29).text);
        assertEquals(1, (int) view.nextPages.get(0));
        assertTrue(view.hasMore.get(0));

        presenter.loadPage(1);
        waitFor(() -> view.pages.size() == 2);
        assertEquals(List.of("text 30", "text 31", "text 32", "text 33", "text 34"), texts(view.pages.get(1)));
        assertFalse(view.hasMore.get(1));

        presenter.loadPage(2);
        waitFor(() -> view.empty == 1);
    }

    @Test
    public void theCacheIsReplacedAtMostOnceADay() throws Exception {
        FakeView view = new FakeView();
        ImageListPresenter presenter = new ImageListPresenter(view);
        presenter.loadPage(0);
        waitFor(() -> view.pages.size() == 1);
        List<String> first = texts(view.pages.get(0));
        assertEquals(first, texts(cached()));
        long saved = SPUtil.getInstance().getLong("image_save", 0);
        assertTrue(saved > 0);

        presenter.loadPage(1);
        waitFor(() -> view.pages.size() == 2);
        assertEquals(first, texts(cached()));

        SPUtil.getInstance().putLong("image_save", saved - DAY - 1000);
        FakeView later = new FakeView();
        new ImageListPresenter(later).loadPage(1);
        waitFor(() -> later.pages.size() == 1);
        assertEquals(texts(later.pages.get(0)), texts(cached()));
        assertTrue(SPUtil.getInstance().getLong("image_save", 0) >= saved);
    }
}
