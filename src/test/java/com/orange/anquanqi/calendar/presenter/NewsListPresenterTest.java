/*
 * Checks NewsListPresenter's feed parsing and its per-channel cache against the local server.
 * parse() calls the private parseNews by reflection with channel "10008", so JSON cases run
 * without the network. The cache test calls loadNews and waits for FakeView.showNews. It then
 * compares the shown titles with the NewsBean rows stored under "channelId" and with the
 * "news_<channel>" time in SPUtil. The server is started once for the class.
 */
package com.orange.anquanqi.calendar.presenter;

import static com.orange.rl.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.orange.anquanqi.bean.NewsBean;
import com.orange.anquanqi.mvp.contract.NewsView2;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.utils.SPUtil;
import com.orange.rl.server.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsListPresenterTest {

    /** Records what the presenter hands the view. */
    static class FakeView implements NewsView2 {
        /**
         * Holds each list handed to showNews, so its size counts the loads that have finished.
         */
        final List<List<NewsBean>> shown = new ArrayList<>();
        int ready;
        int failed;

        @Override
        public void showNews(List<NewsBean> news) {
            shown.add(news);
        }

        @Override
        public void onReady() {
            ready++;
        }

        @Override
        public void finishRefresh() {
            failed++;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * A new presenter with a throwaway view for each call; the second argument becomes each bean's
     * channel, as asserted below.
     */
    private static List<NewsBean> parse(String json) {
        return ReflectionHelpers.callInstanceMethod(new NewsListPresenter(new FakeView()), "parseNews",
                ClassParameter.from(String.class, json), ClassParameter.from(String.class, "10008"));
    }

    private static List<String> titles(List<NewsBean> list) {
        List<String> titles = new ArrayList<>();
        for (NewsBean bean : list) titles.add(bean.title);
        return titles;
    }

    @Test
    public void feedParsingSkipsAdsAndRecommendationsAndJoinsThumbnails() {
        // Four articles: 1 has two thumbnails, 2 carries an ad op_mark, 3 carries a recommendation
        // seed_name, and 4 has other op_mark and seed_name values; only 1 and 4 should survive.
        List<NewsBean> news = parse("{\"status\":0,\"data\":{\"articles\":{"
                + "\"1\":{\"title\":\"A\",\"url\":\"u\",\"publish_time\":5,\"source_name\":\"s\",\"thumbnails\":[{\"url\":\"t1\"},{\"url\":\"t2\"}]},"
                + "\"2\":{\"title\":\"Ad\",\"op_mark\":\"广告\"},"
                + "\"3\":{\"title\":\"Rec\",\"seed_name\":\"智能推荐\"},"
                + "\"4\":{\"title\":\"B\",\"op_mark\":\"热门\",\"seed_name\":\"美食\"}}}}");
        assertEquals(List.of("A", "B"), titles(news));
        NewsBean a = news.get(0);
        // Each thumbnail url is followed by '$', so t1 and t2 give "t1$t2$"; an article without
        // thumbnails gives "".
        assertEquals("t1$t2$", a.imgUrls);
        assertEquals("10008", a.channel);
        assertEquals(5, a.publish_time);
        assertEquals("s", a.source_name);
        assertEquals("", news.get(1).imgUrls);

        // A nonzero status, a missing data object and text that is not JSON each give an empty
        // list rather than an exception.
        assertEquals(0, parse("{\"status\":1,\"data\":{\"articles\":{\"1\":{\"title\":\"A\"}}}}").size());
        assertEquals(0, parse("{\"status\":0}").size());
        assertEquals(0, parse("not json").size());
    }

    @Test
    public void theChannelCacheIsReplacedAtMostOnceADay() throws Exception {
        FakeView view = new FakeView();
        NewsListPresenter presenter = new NewsListPresenter(view);
        long time = System.currentTimeMillis();
        presenter.loadNews("10000", time);
        waitFor(() -> view.shown.size() == 1);
        List<String> firstPage = titles(view.shown.get(0));
        // The local server's first page has 18 articles and the next one 4; the first load both
        // shows and caches its page.
        assertEquals(18, firstPage.size());
        assertEquals(firstPage, titles(cached("10000")));
        long saved = SPUtil.getInstance().getLong("news_10000", 0);
        // The cache time is written during the load, so it is at least the time taken before the
        // call.
        assertTrue(saved >= time);

        // The next page the same day is shown but leaves the cache as it was.
        presenter.loadNews("10000", time);
        waitFor(() -> view.shown.size() == 2);
        assertEquals(4, view.shown.get(1).size());
        assertEquals(firstPage, titles(cached("10000")));
        assertEquals(saved, SPUtil.getInstance().getLong("news_10000", 0));

        // A cache older than a day is replaced by the next load.
        NewsBean old = new NewsBean();
        old.title = "old";
        old.channel = "10000";
        // A stale row planted under the channel; the equality check below fails if the replacement
        // keeps it.
        ModelDbUtils.create(old);
        // Moves the cache time 25 hours back, more than a day.
        SPUtil.getInstance().putLong("news_10000", saved - 25 * 3600 * 1000L);
        FakeView later = new FakeView();
        // This load time is 3 hours back, only 22 hours after the stored stamp, yet the cache is
        // still expected to be replaced.
        new NewsListPresenter(later).loadNews("10000", time - 3 * 3600 * 1000L);
        waitFor(() -> later.shown.size() == 1);
        assertEquals(titles(later.shown.get(0)), titles(cached("10000")));
        // The stamp is rewritten to near now; the old one sits 25 hours before saved, well under
        // this bound.
        assertTrue(SPUtil.getInstance().getLong("news_10000", 0) > saved - 1000);
    }

    @SuppressWarnings("unchecked")
    private static List<NewsBean> cached(String channel) throws Exception {
        // Reads the cached rows of one channel by the "channelId" column.
        return ModelDbUtils.queryBuilder(NewsBean.class).where().eq("channelId", channel).query();
    }
}
