/*
 * Tests ShopMainActivity as opened through TestSupport.openShop. It checks that the first web page
 * passes the request filter. It checks a bottom navigation that pages a CustomViewPager between
 * the shop page and a guide page and swaps the two item icons. It checks a notice dialog that
 * appears after a short delay. Dismissing the notice stores the time in location_time and later
 * openings compare against it, so the notice test reopens the screen three times in order and
 * moves the stored time back before the third.
 */
package com.orange.anquanqi.ui.activity.shopping;

import static com.orange.rl.TestSupport.openShop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orange.anquanqi.ui.activity.GuideActivity;
import com.orange.anquanqi.view.CustomViewPager;
import com.orange.base.utils.SPUtil;
import com.orange.rl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The shop screen: its shop page, the guide page behind the bottom navigation, the location notice. */
@RunWith(RobolectricTestRunner.class)
public class ShopMainActivityTest {

    /**
     * Samples the middle pixel of an item's bitmap icon as a cheap way to tell the checked icon
     * from the plain one. The cast assumes the icon is a BitmapDrawable.
     */
    private static int centreColour(MenuItem item) {
        Bitmap icon = ((BitmapDrawable) item.getIcon()).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void opensOnTheShopPageWhichTheDefaultAllowListLetsThrough() {
        // Without a stored list the filter lets everything through, so the null check below would
        // prove nothing unless the default list exists.
        Robolectric.buildActivity(GuideActivity.class).create(); // writes the default dns_config
        ShopMainActivity shop = openShop();

        WebView web = shop.findViewById(R.id.webShop);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://www.shop.example/index.php?r=index/wap", page);
        // Null from shouldInterceptRequest means the request goes through, so the start page's
        // host is on the default list.
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, page));
        assertEquals(0, ((CustomViewPager) shop.findViewById(R.id.tabViewpager)).getCurrentItem());

        // Child 0 of the navigation view is its menu view, whose children are the item views in
        // menu order.
        ViewGroup items = (ViewGroup) ((BottomNavigationView) shop.findViewById(R.id.navigation)).getChildAt(0);
        assertTrue(items.getChildAt(0).isSelected());
        assertFalse(items.getChildAt(1).isSelected());
    }

    @Test
    public void navigationSwitchesToTheGuideAndBackWithItsIcons() {
        ShopMainActivity shop = openShop();
        BottomNavigationView navigation = shop.findViewById(R.id.navigation);
        CustomViewPager pager = shop.findViewById(R.id.tabViewpager);
        MenuItem main = navigation.getMenu().findItem(R.id.shopMain);
        MenuItem strategy = navigation.getMenu().findItem(R.id.shopStrategy);
        int checked = centreColour(main);
        int normal = centreColour(strategy);
        // The two icons must differ before switching; otherwise the later swaps would pass without
        // anything changing.
        assertTrue(checked != normal);

        navigation.setSelectedItemId(R.id.shopStrategy);
        assertEquals(1, pager.getCurrentItem());
        // Selecting an item gives it the checked icon and the other item the plain one, so the two
        // colours trade places.
        assertEquals(checked, centreColour(strategy));
        assertEquals(normal, centreColour(main));
        Toolbar toolbar = shop.findViewById(R.id.common_toolbar);
        assertEquals("网购省钱攻略", toolbar.getTitle().toString());
        LinearLayout guide = shop.findViewById(R.id.layoutStrategy);
        assertEquals(5, guide.getChildCount()); // its picture and four paragraphs
        assertTrue(((TextView) guide.getChildAt(1)).getText().toString().startsWith("1. 先领券"));

        navigation.setSelectedItemId(R.id.shopMain);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(checked, centreColour(main));
        assertEquals(normal, centreColour(strategy));
    }

    @Test
    public void locationNoticeShowsOnceInFiveDays() {
        ShopMainActivity shop = openShop();
        // The notice appears after a delay, so the main looper's clock is run 500 ms forward
        // before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        ((TextView) notice.findViewById(R.id.tvSettingsCancel)).performClick();
        assertFalse(notice.isShowing());
        long stored = Long.parseLong(SPUtil.getInstance().getString("location_time"));
        // The dismissal stores a millisecond timestamp as text, so it lies within a minute of the
        // current time.
        assertTrue(System.currentTimeMillis() - stored < 60_000);
        shop.finish();

        openShop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Within five days no new dialog is made, so the latest one is still the notice that was
        // dismissed.
        assertSame(notice, ShadowDialog.getLatestDialog());

        // Moving the stored time back 432,000,000 ms (five days) plus 1,000 ms puts it past the
        // limit, so the third opening shows a new notice.
        SPUtil.getInstance().putString("location_time", String.valueOf(stored - 5 * 24 * 3600_000L - 1000));
        openShop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ShadowDialog.getLatestDialog() != notice && ShadowDialog.getLatestDialog().isShowing());
    }
}
