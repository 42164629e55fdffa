/*
 * Drives the news tab of the real tab activity under Robolectric, with feed requests answered by
 * the local server started once for the class. Both tests reach the tab through openNewsTab, which
 * also stores the activity in tab so later steps can start screens or host extra views. The first
 * test checks the channel strip, cache replacement, paging, pull-to-refresh and a failing load.
 * The second taps a row and follows it into the article screen's web view and its error panel. The
 * fragment's private page list and each adapter's private data list are read by reflection.
 */
package com.orange.anquanqi.ui.fragment;

import static com.orange.rl.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orange.anquanqi.TabActivity;
import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.anquanqi.bean.NewsBean;
import com.orange.anquanqi.ui.activity.NewsDetailActivity;
import com.orange.anquanqi.ui.view.NewsView;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.utils.CommonData;
import com.orange.rl.R;
import com.orange.rl.server.LocalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main looper is paused under this runner, so steps that post work either idle it directly or
 * poll with waitFor until the expected state appears.
 */
@RunWith(RobolectricTestRunner.class)
public class FemaleFramentTest {
    /**
     * Set by openNewsTab; the tests use it as the context for extra NewsViews and to read the
     * intents it starts.
     */
    private TabActivity tab;

    /**
     * Runs once before any test, because the pages begin fetching as soon as the tab is built.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void setUp() {
        // GuideActivity stores the screen width before the tabs open.
        CommonData.screenWidth = 720;
        // The first-run setup's cycle, which the calendar tabs read.
        MenstruationCycle cycle = new MenstruationCycle();
        cycle.number = 5;
        cycle.cycle = 28;
        cycle.date = "2024-01-01";
        // Stored before the activity is built, since the tab activity's setup already reads it.
        ModelDbUtils.create(cycle);
    }

    /**
     * Builds the activity through create, start and resume, switches to the news item, then
     * returns the first attached FemaleFrament, or fails the test if there is none.
     */
    private FemaleFrament openNewsTab() {
        tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        ((BottomNavigationView) tab.findViewById(R.id.navigation)).setSelectedItemId(R.id.tabNews);
        // Runs the tasks the tab switch posted, so the fragment is attached before the search
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (f instanceof FemaleFrament) return (FemaleFrament) f;
        }
        throw new AssertionError("no news tab");
    }

    /**
     * Reads the adapter's live list on each call, so a waitFor poll sees rows as later pages
     * arrive; it assumes every entry is a NewsBean.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object o : ReflectionHelpers.<List<?>>getField(list.getAdapter(), "data")) titles.add(((NewsBean) o).title);
        return titles;
    }

    @Test
    public void newsZoneShowsFiveChannelsWithCacheFeedRefreshPagingAndFailure() throws Exception {
        // Eight cached rows go into the first channel; the later check that none remain proves the
        // fetched page replaces them all, not just one.
        for (int i = 0; i < 8; i++) {
            NewsBean cached = new NewsBean();
            cached.title = "昨天缓存的新闻";
            cached.channel = "10000";
            ModelDbUtils.create(cached);
        }
        FemaleFrament female = openNewsTab();
        View root = female.getView();
        // True only if the fragment's view is actually laid out on screen.
        assertTrue(root.getGlobalVisibleRect(new Rect()));
        assertEquals("专属区", ((Toolbar) root.findViewById(R.id.common_toolbar)).getTitle());
        ViewGroup indicator = root.findViewById(R.id.indicator);
        List<String> tabs = new ArrayList<>();
        // Takes every child of the indicator as a TextView, in order, one per channel.
        for (int i = 0; i < indicator.getChildCount(); i++) tabs.add(((TextView) indicator.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("胡吃海喝", "时尚前沿", "星座八卦", "聆听内心", "圈子里的事"), tabs);
        ViewPager pager = root.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // One NewsView per channel, in the same order as the indicator labels.
        List<NewsView> pages = ReflectionHelpers.getField(female, "pages");

        // The first page of the feed replaces the cached row; ads and recommendations are left out.
        RecyclerView list = pages.get(0).findViewById(R.id.recyclerview);
        // 18 is the size of a first page from the local server.
        waitFor(() -> titles(list).size() == 18);
        assertEquals("家常红烧肉的做法，简单又好吃", titles(list).get(0));
        assertFalse(titles(list).contains("昨天缓存的新闻"));
        assertFalse(titles(list).contains("限时特价，点击领取"));

        // A channel whose article ids don't fit an int lists its rows too, and its page loaded
        // the channel's cache: a new page of that channel shows it at once.
        RecyclerView fashion = pages.get(1).findViewById(R.id.recyclerview);
        waitFor(() -> titles(fashion).size() == 18);
        // The new view is never attached and is not waited on, so matching rows show its cache is
        // read while it is constructed.
        NewsView again = new NewsView(tab, "1213442674");
        assertEquals(titles(fashion), titles(again.findViewById(R.id.recyclerview)));

        // Scrolling to the end loads the next page, asked with the same time.
        list.scrollToPosition(17);
        // The scroll is repeated on each poll, so an early pass made before layout does not stall
        // paging; 18 rows plus a second page of 4 gives 22.
        waitFor(() -> {
            list.scrollBy(0, 2000);
            return titles(list).size() == 22;
        });
        assertEquals("山药炖鸡的做法，简单又好吃", titles(list).get(21));
        // The footer is hidden again once the next page has landed.
        assertEquals(View.GONE, pages.get(0).findViewById(R.id.layoutNewsFoot).getVisibility());

        // Pull to refresh starts again from the newest page.
        SwipeRefreshLayout swipe = pages.get(0).findViewById(R.id.swipeRefreshLayout);
        // setRefreshing only changes the spinner and calls no listener, so the listener is taken
        // from the layout's private field and called as a pull would call it.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Back to 18 rows shows the refresh replaced the 22 paged rows instead of appending to
        // them.
        waitFor(() -> titles(list).size() == 18 && !swipe.isRefreshing());
        assertEquals("家常红烧肉的做法，简单又好吃", titles(list).get(0));

        // A failed load ends the refresh and shows the code's message.
        NewsView failing = new NewsView(tab, "1404457531635");
        // Attached so the view gets laid out; the wait below holds until it has an on-screen area.
        tab.addContentView(failing, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SwipeRefreshLayout failingSwipe = failing.findViewById(R.id.swipeRefreshLayout);
        waitFor(() -> failing.getLocalVisibleRect(new Rect()));
        failingSwipe.setRefreshing(true);
        // The view is its own refresh listener; the test expects the local server to fail this
        // channel.
        failing.onRefresh();
        waitFor(() -> "影视盛宴君在线手打中，请稍后...".equals(ShadowToast.getTextOfLatestToast()));
        // The failure path must clear the spinner as well as show the message.
        assertFalse(failingSwipe.isRefreshing());
    }

    @Test
    public void tappingARowOpensTheArticleAndTheErrorPanelRetries() throws Exception {
        FemaleFrament female = openNewsTab();
        List<NewsView> pages = ReflectionHelpers.getField(female, "pages");
        RecyclerView list = pages.get(0).findViewById(R.id.recyclerview);
        // Waiting for a bound holder at position 1 as well ensures that row is laid out and can
        // take a click.
        waitFor(() -> titles(list).size() == 18 && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Takes the start request the click queued.
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent, so the screen sees exactly the extras the row sent.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The toolbar title matches the first channel's tab label.
        assertEquals("胡吃海喝", ((Toolbar) detail.findViewById(R.id.common_toolbar)).getTitle());
        WebView web = detail.findViewById(R.id.webNews);
        String url = "https://m.uczzd.cn/webview/news?aid=10000001";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Fires the web view client's error callback directly, as a failed host lookup would.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", url);
        View error = detail.findViewById(R.id.detail_webview_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Changes the last loaded URL, so the check after the retry proves the article was loaded
        // again rather than never replaced.
        web.loadUrl("about:blank");
        detail.findViewById(R.id.detail_error_refresh).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Reaching 100 percent is what brings the web view back into view.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
