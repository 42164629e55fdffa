/*
 * Opens AdDetailActivity with an intent whose "AD_TAG" extra picks the ad. Its layoutAd container
 * is filled with an image, HTML text, step lines and a final button. The button starts a market
 * view intent or, when nothing can handle it, shows a toast. open() builds through setup so the
 * views exist, and button() takes the last child of layoutAd, where the tests expect the button.
 */
package com.orange.anquanqi.ui.activity;

import static com.orange.rl.TestSupport.waitForPictures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.orange.rl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The ad page the home page's fourth second-row shortcut opens with AD_TAG "1". */
@RunWith(RobolectricTestRunner.class)
public class AdDetailActivityTest {

    static AdDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(AdDetailActivity.class, intent).setup().get();
    }

    private static Button button(AdDetailActivity page) {
        LinearLayout layout = page.findViewById(R.id.layoutAd);
        // The button is taken as the container's last child.
        return (Button) layout.getChildAt(layout.getChildCount() - 1);
    }

    @Test
    public void buildsTheAdFromItsAssetAndTheButtonOpensTheMarket() throws Exception {
        AdDetailActivity page = open(new Intent().putExtra("AD_TAG", "1"));
        assertEquals("推荐", ((Toolbar) page.findViewById(R.id.common_toolbar)).getTitle().toString());
        LinearLayout layout = page.findViewById(R.id.layoutAd);
        assertTrue(layout.getChildAt(0) instanceof ImageView);
        // Waits on the layout's pictures before any text view is read.
        waitForPictures(layout);

        Spanned html = (Spanned) ((TextView) layout.getChildAt(1)).getText();
        assertTrue(html.toString().startsWith("为你推荐"));
        // The HTML intro carries exactly one colored span.
        assertEquals(1, html.getSpans(0, html.length(), ForegroundColorSpan.class).length);
        TextView step = (TextView) layout.getChildAt(2);
        assertTrue(step.getText().toString().startsWith("Step 1："));
        // Step lines start with "Step 1：" and use a bold typeface.
        assertTrue(step.getTypeface().isBold());
        Spanned withIcon = (Spanned) ((TextView) layout.getChildAt(4)).getText();
        // The fourth text child holds one inline icon as an ImageSpan.
        assertEquals(1, withIcon.getSpans(0, withIcon.length(), ImageSpan.class).length);

        Button button = button(page);
        assertEquals("去应用市场下载", button.getText().toString());
        button.performClick();
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The click opens the market details page for the package named by the ad.
        assertEquals("market://details?id=com.example.app", market.getDataString());
    }

    @Test
    public void withoutAMarketAppTheButtonSaysSo() {
        // checkActivities(true) makes an activity start fail when no activity resolves the intent,
        // so the market intent fails and the page shows its toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AdDetailActivity page = open(new Intent().putExtra("AD_TAG", "1"));
        button(page).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("您的手机上没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingTagLeavesAnEmptyPage() {
        AdDetailActivity page = open(new Intent());
        // Without a tag the container gets no children at all.
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.layoutAd)).getChildCount());
    }
}
