/*
 * Exercises how the shop screens route links through their WebViewClient. ShopMainActivity keeps
 * its current page and sends a different link to ShopDetailActivity in the f_xing_detail_url
 * extra. The detail screen keeps shop links in place and passes non-web schemes to other apps.
 * When a package named com.taobao.taobao is installed, it also rewrites taobao_config hosts to the
 * taobao scheme and swallows other web hosts. The shop view's request filter answers hosts outside
 * dns_config with an empty response. Started intents come from one application-wide queue, so each
 * test reads them in start order.
 */
package com.orange.anquanqi.ui.activity.shopping;

import static com.orange.rl.TestSupport.openShop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.ViewGroup;

import com.orange.base.utils.SPUtil;
import com.orange.rl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shop links: the shop view hands other pages to ShopDetailActivity, which decides where each link goes. */
@RunWith(RobolectricTestRunner.class)
public class ShopLinksTest {

    /**
     * A product page on the shop's host. It is used both as a link the shop page hands off and as
     * the page the detail screen opens on.
     */
    private static final String DETAIL = "http://www.5xing.shop/index.php?r=p/d&id=7";

    /**
     * Reads the application-wide queue, so it catches intents started by either activity or by a
     * web view client. Each call consumes one intent, and it returns null when none is waiting.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Registers a package under the Taobao app's name in Robolectric's package manager, which is
     * what the detail screen's check for the app sees. No activity comes with it.
     */
    private static void installTaobao() {
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        taobao.applicationInfo = new ApplicationInfo();
        taobao.applicationInfo.packageName = taobao.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
    }

    /**
     * Writes both Taobao host lists before the activity is built, so they are in place whenever it
     * reads them. taobao_load_config holds a subset of taobao_config. The screen then opens on url
     * through the extra.
     */
    private static ShopDetailActivity detail(String url) {
        SPUtil.getInstance().putString("taobao_config", "uland.taobao.com,click.taobao.com");
        SPUtil.getInstance().putString("taobao_load_config", "uland.taobao.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class);
        intent.putExtra("f_xing_detail_url", url);
        return Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
    }

    /**
     * Asks the installed client whether it takes the link over. True means the client handled it
     * by starting an app or dropping it; false leaves the link to load.
     */
    private static boolean follow(WebView web, String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void linksAndCategoryChipsOpenTheDetailPageWhichLoadsTheLink() {
        ShopMainActivity shop = openShop();
        WebView web = shop.findViewById(R.id.webShop);
        String page = shadowOf(web).getLastLoadedUrl();

        assertFalse(follow(web, page)); // the current page stays in place
        assertNull(nextStarted());
        // A different shop link is taken over and becomes a ShopDetailActivity intent that carries
        // the link unchanged.
        assertTrue(follow(web, DETAIL));
        Intent link = nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(DETAIL, link.getStringExtra("f_xing_detail_url"));

        ViewGroup chips = shop.findViewById(R.id.layoutCategorys);
        // Each category chip also starts the detail screen, and its link comes from the chip
        // rather than from the web view.
        assertEquals(10, chips.getChildCount());
        chips.getChildAt(1).performClick(); // 男装
        assertEquals("http://www.5xing.shop/index.php?r=index/cat&cid=9&u=YOUR_AFFILIATE_ID",
                nextStarted().getStringExtra("f_xing_detail_url"));

        // Built from the intent captured above, so this shows that the extra alone decides the
        // detail screen's first page.
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, link).setup().get();
        assertEquals(DETAIL, shadowOf((WebView) detail.findViewById(R.id.webShop)).getLastLoadedUrl());
    }

    @Test
    public void requestsOutsideTheAllowListAreAnsweredEmpty() {
        WebView web = openShop().findViewById(R.id.webShop);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertNull(client.shouldInterceptRequest(web, "http://tracker.example/t.js")); // no list: all pass
        SPUtil.getInstance().putString("dns_config", "5xing.shop,alicdn.com");
        // A listed host inside a longer host name passes regardless of case: img.ALICDN.com
        // matches the alicdn.com entry.
        assertNull(client.shouldInterceptRequest(web, "http://img.ALICDN.com/a.png"));
        WebResourceResponse blocked = client.shouldInterceptRequest(web, "http://tracker.example/t.js");
        // A blocked request gets a response object with no data rather than null. Null would let
        // the web view fetch the request as usual.
        assertNotNull(blocked);
        assertNull(blocked.getData());
    }

    @Test
    public void withTaobaoCouponLinksAreHandedToTheTaobaoApp() {
        installTaobao();
        ShopDetailActivity detail = detail(DETAIL);
        WebView web = detail.findViewById(R.id.webShop);

        // With the app present, an https link on a taobao_config host is rewritten to the taobao
        // scheme, keeping host, path and query, and is sent as ACTION_VIEW.
        assertTrue(follow(web, "https://click.taobao.com/t?e=1"));
        Intent handOff = nextStarted();
        assertEquals(Intent.ACTION_VIEW, handOff.getAction());
        assertEquals("taobao://click.taobao.com/t?e=1", handOff.getDataString());

        // about:blank replaces the last loaded URL first, so the final assertion only passes if
        // following the coupon link loads the detail page again.
        web.loadUrl("about:blank");
        assertTrue(follow(web, "https://uland.taobao.com/coupon?id=2")); // also in taobao_load_config
        assertEquals("taobao://uland.taobao.com/coupon?id=2", nextStarted().getDataString());
        assertEquals(DETAIL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withTaobaoShopLinksStayOtherAppsOpenAndTheRestIsFenced() {
        installTaobao();
        ShopDetailActivity detail = detail(DETAIL);
        WebView web = detail.findViewById(R.id.webShop);

        // Another product on the shop's host returns false and starts nothing. It still becomes
        // the last loaded URL, which the final assertion depends on.
        String next = "http://www.5xing.shop/index.php?r=p/d&id=8";
        assertFalse(follow(web, next));
        assertNull(nextStarted());

        // A non-web scheme goes to whatever app claims it: the intent has the browsable category
        // and no component.
        assertTrue(follow(web, "weixin://dl/business"));
        Intent other = nextStarted();
        assertEquals("weixin://dl/business", other.getDataString());
        assertTrue(other.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(other.getComponent());

        // A web host outside the shop and the Taobao lists is swallowed. The client returns true,
        // starts no intent and leaves the page on the previous link.
        assertTrue(follow(web, "https://elsewhere.example/x"));
        assertNull(nextStarted());
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutTaobaoWebLinksLoadInPlaceAndOtherAppsOpen() {
        // No Taobao package is installed here, so even a taobao_config host is treated as a plain
        // web link and returns false.
        ShopDetailActivity detail = detail(DETAIL);
        WebView web = detail.findViewById(R.id.webShop);
        assertFalse(follow(web, "https://uland.taobao.com/coupon?id=2"));
        assertFalse(follow(web, "https://elsewhere.example/x"));
        assertNull(nextStarted());

        // Other-app schemes are handed off whether or not the Taobao app is present.
        assertTrue(follow(web, "weixin://dl/business"));
        assertEquals("weixin://dl/business", nextStarted().getDataString());
    }
}
