/*
 * Checks that the home calendar fragment's shortcut row starts the shop and care screens, and that
 * the care screen shows its toolbar title and loads its page in the web view. Each shortcut tap
 * builds its own host activity. The test first writes cycle settings, the channel id and
 * check_info into a fresh database and preferences, before any fragment is built.
 */
package com.orange.anquanqi.ui.activity.shopping;

import static com.orange.rl.TestSupport.newDatabase;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.anquanqi.ui.fragment.Calendar1Frament;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.utils.CommonData;
import com.orange.base.utils.SPUtil;
import com.orange.rl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's shop and care shortcuts, and the care page. */
@RunWith(RobolectricTestRunner.class)
public class CareActivityTest {

    /**
     * Hosts a new Calendar1Frament in a bare FragmentActivity, clicks child i of the layoutReduce2
     * row and returns the intent that the click started, or null if none was started. In the test
     * below, child 0 is the care shortcut and child 1 the shop one.
     */
    private static Intent tapShortcut(int i) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists by the time
        // findViewById looks for the row on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Calendar1Frament()).commitNow();
        ((ViewGroup) host.findViewById(R.id.layoutReduce2)).getChildAt(i).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void homeShortcutsOpenTheShopAndTheCarePage() throws Exception {
        // The settings the first-run screen stores, in this test's own database.
        newDatabase();
        MenstruationCycle settings = new MenstruationCycle();
        settings.number = 5;
        settings.cycle = 28;
        ModelDbUtils.create(settings);
        CommonData.channelId = "local";
        SPUtil.getInstance().putString("check_info", "local");

        assertEquals(ShopMainActivity.class.getName(), tapShortcut(1).getComponent().getClassName());
        Intent care = tapShortcut(0);
        assertEquals(CareActivity.class.getName(), care.getComponent().getClassName());
        // The care page is built from the intent the shortcut produced, so any extras the shortcut
        // adds reach it, as they would on a real tap.
        CareActivity page = Robolectric.buildActivity(CareActivity.class, care).setup().get();
        assertEquals("呵护女性", ((Toolbar) page.findViewById(R.id.common_toolbar)).getTitle().toString());
        assertEquals("http://www.5xing.shop/index.php?r=class/sub&cid=97111",
                shadowOf((WebView) page.findViewById(R.id.webShop)).getLastLoadedUrl());
    }
}
