/*
 * Checks that ImageListPresenter replaces its local picture cache at most once a day. The cloud
 * data is served from a JSON file in a temporary avoscloud.store folder, and a FakeView records
 * every page the presenter delivers. The test reads the cached ImageBean rows through ModelDbUtils
 * and the "image_save" timestamp in SPUtil to see when the cache was replaced.
 */
package com.orange.anquanqi.calendar.presenter;

import static com.orange.rl.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class ImageListPresenterTest {
    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String oldStore;
    private long today;

    /** Records copies of what the presenter hands the view. */
    static class FakeView implements ImageView2 {
        /**
         * pages, nextPages and hasMore grow together, one entry per showImages call, so index i
         * describes the i-th delivery.
         */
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
        // The previous value is kept so restore can set it back, or clear it if there was none.
        oldStore = System.getProperty("avoscloud.store");
        File dir = tmp.newFolder("avoscloud");
        System.setProperty("avoscloud.store", dir.getPath());
        long now = System.currentTimeMillis();
        // Midnight UTC, since now % DAY is the time elapsed since UTC midnight.
        today = now - now % DAY;
        JSONArray rows = new JSONArray();
        // i runs from 34 down to -2, skipping -1. That gives 35 rows from 34 days ago through
        // today (p34 first), plus p-2 two days ahead: 36 in all.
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

    private static List<String> texts(List<ImageBean> list) {
        List<String> texts = new ArrayList<>();
        for (ImageBean bean : list) texts.add(bean.text);
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static List<ImageBean> cached() throws Exception {
        return ModelDbUtils.queryBuilder(ImageBean.class).query();
    }

    /**
     * Loading page 0 fills the cache and stamps image_save. Loading page 1 the same day leaves the
     * cache alone. Once the stamp is more than a day old, a new presenter loading page 1 replaces
     * the cache with that page and stamps it again.
     */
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

        // Moves the stamp back by one day and one second, just past the one-day limit.
        SPUtil.getInstance().putLong("image_save", saved - DAY - 1000);
        FakeView later = new FakeView();
        new ImageListPresenter(later).loadPage(1);
        waitFor(() -> later.pages.size() == 1);
        assertEquals(texts(later.pages.get(0)), texts(cached()));
        assertTrue(SPUtil.getInstance().getLong("image_save", 0) >= saved);
    }
}
