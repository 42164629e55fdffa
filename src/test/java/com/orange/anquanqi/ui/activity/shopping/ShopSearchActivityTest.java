/*
 * Tests ShopSearchActivity. A keyword from the text box or the keyboard's search key is trimmed,
 * URL-encoded and appended to the results route, which loads in webSearchShop. Keywords, including
 * tapped hot words, are saved in the search_history preference, newest first and comma-separated.
 * History shows as a row of views only when it is non-empty, and it can be cleared. A blank
 * keyword shows a toast and loads nothing. After a load error, the error layout's refresh button
 * loads the route again.
 */
package com.orange.anquanqi.ui.activity.shopping;

import static com.orange.rl.TestSupport.openShop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.orange.base.utils.SPUtil;
import com.orange.rl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Shop search: results page, history, the keyboard's search key, empty input and retry. */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchActivityTest {

    /**
     * The results route. Tests append Uri.encode of the trimmed keyword, so a non-ASCII keyword
     * appears percent-encoded.
     */
    private static final String RESULTS = "http://www.shop.example/index.php?r=index/classify&kw=";

    /**
     * Builds the screen with a default intent; history comes from preferences, not from the
     * intent.
     */
    private static ShopSearchActivity open() {
        return Robolectric.buildActivity(ShopSearchActivity.class).setup().get();
    }

    /**
     * Returns null until the web view has been asked to load something.
     */
    private static String loaded(ShopSearchActivity search) {
        return shadowOf((WebView) search.findViewById(R.id.webSearchShop)).getLastLoadedUrl();
    }

    @Test
    public void searchBoxOpensSearchAndTheKeywordIsKeptInTheHistory() throws Exception {
        ShopMainActivity shop = openShop();
        shop.findViewById(R.id.layoutSearch1).performClick();
        // Reused below, so the search screen opens from exactly the intent that the shop's search
        // box sent.
        Intent opened = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopSearchActivity.class.getName(), opened.getComponent().getClassName());

        ShopSearchActivity search = Robolectric.buildActivity(ShopSearchActivity.class, opened).setup().get();
        // History is hidden until something has been searched.
        assertEquals(View.GONE, search.findViewById(R.id.layoutHistory).getVisibility());
        ((EditText) search.findViewById(R.id.etSearch)).setText(" 面膜 ");
        search.findViewById(R.id.tvSearch).performClick();
        // The surrounding spaces are dropped before encoding, so the URL ends with the encoded
        // bare keyword.
        assertEquals(RESULTS + Uri.encode("面膜"), loaded(search));
        search.finish();

        // A new instance reads the saved history, so the finished instance's keyword appears as
        // the only entry.
        search = open();
        ViewGroup history = search.findViewById(R.id.layoutHistorySearch);
        assertEquals(View.VISIBLE, search.findViewById(R.id.layoutHistory).getVisibility());
        assertEquals(1, history.getChildCount());
        assertEquals("面膜", ((TextView) history.getChildAt(0)).getText().toString());

        search.findViewById(R.id.layoutHistoryDelete).performClick();
        // Clearing writes an empty string instead of removing the key, empties the row and hides
        // the section.
        assertEquals("", SPUtil.getInstance().getString("search_history"));
        assertEquals(0, history.getChildCount());
        assertEquals(View.GONE, search.findViewById(R.id.layoutHistory).getVisibility());

        ((ViewGroup) search.findViewById(R.id.layoutHot)).getChildAt(2).performClick(); // 面膜 again
        assertEquals(View.VISIBLE, search.findViewById(R.id.layoutHistory).getVisibility());
        ((EditText) search.findViewById(R.id.etSearch)).setText("毛衣");
        ((EditText) search.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Newest first: the typed keyword comes before the hot word tapped earlier, giving two
        // entries in both the preference and the row.
        assertEquals("毛衣,面膜", SPUtil.getInstance().getString("search_history"));
        assertEquals(2, history.getChildCount());
    }

    @Test
    public void keyboardSearchKeySearches() {
        ShopSearchActivity search = open();
        EditText input = search.findViewById(R.id.etSearch);
        input.setText("睡衣");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(RESULTS + Uri.encode("睡衣"), loaded(search));
    }

    @Test
    public void emptyKeywordAsksForOneAndLoadsNothing() {
        ShopSearchActivity search = open();
        ((EditText) search.findViewById(R.id.etSearch)).setText("  ");
        search.findViewById(R.id.tvSearch).performClick();
        // A keyword that is blank after trimming is refused: the toast asks for a keyword, nothing
        // loads and no history is written.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertNull(loaded(search));
        assertEquals("", SPUtil.getInstance().getString("search_history"));
    }

    @Test
    public void retryAfterAFailedSearchLoadsTheSearchRouteAgain() {
        ShopSearchActivity search = open();
        EditText input = search.findViewById(R.id.etSearch);
        input.setText("袜子");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        WebView web = search.findViewById(R.id.webSearchShop);
        // Feeds a failed load of the results page to the client's error callback, with the keyword
        // unencoded in the failing URL.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", RESULTS + "袜子");
        assertEquals(View.VISIBLE, search.findViewById(R.id.detail_webview_error).getVisibility());

        // about:blank is loaded first, so the next check proves that the refresh itself loaded the
        // route rather than reading the earlier load.
        web.loadUrl("about:blank");
        search.findViewById(R.id.detail_error_refresh).performClick();
        // The refresh rebuilds the route from the keyword and encodes it, even though the failing
        // URL was passed unencoded.
        assertEquals(RESULTS + Uri.encode("袜子"), loaded(search));
        assertEquals(View.GONE, search.findViewById(R.id.detail_webview_error).getVisibility());
    }
}
