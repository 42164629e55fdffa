/*
 * Checks where the home calendar page's reading shortcuts lead, without the tab activity. tap
 * builds a fresh plain host for each call, adds Calendar1Frament synchronously, clicks one child
 * of a shortcut list and returns the intent that click started. Each tap therefore starts from a
 * new screen, and no intent carries over from an earlier tap. The cycle settings are written to a
 * fresh database first, because the page needs them before its shortcuts are built.
 */
package com.orange.anquanqi.ui.fragment;

import static com.orange.rl.TestSupport.newDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.anquanqi.ui.activity.AdDetailActivity;
import com.orange.anquanqi.ui.activity.MoreItemActivity;
import com.orange.anquanqi.ui.activity.ReduceDetailActivity;
import com.orange.anquanqi.ui.activity.ReduceListActivity;
import com.orange.anquanqi.ui.activity.TeachListActivity;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.utils.CommonData;
import com.orange.base.utils.SPUtil;
import com.orange.rl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's shortcuts to the reading pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeReadingShortcutsTest {

    /** Taps child i of the home page's list listId, on a fresh home page, and returns what it starts. */
    private static Intent tap(int listId, int i) {
        // A plain FragmentActivity hosts only the calendar page, so the click can start nothing
        // but the shortcut's own screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the shortcut lists can be found in the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Calendar1Frament()).commitNow();
        View shortcut = ((ViewGroup) host.findViewById(listId)).getChildAt(i);
        // isShown is true only if the shortcut and all its ancestors are visible, so the tap is
        // one a user could make.
        assertTrue(shortcut.isShown());
        shortcut.performClick();
        // Returns null if the click started nothing, and assertStarts then fails on the null
        // intent.
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Compares class names, so it checks the screen an intent is aimed at and ignores its extras.
     */
    private static void assertStarts(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void shortcutsOpenTheLessonsArticlesListsMorePagesAndTheAd() throws Exception {
        // The settings the first-run screen stores, in this test's own database.
        newDatabase();
        MenstruationCycle settings = new MenstruationCycle();
        settings.number = 5;
        settings.cycle = 28;
        ModelDbUtils.create(settings);
        CommonData.channelId = "local";
        SPUtil.getInstance().putString("check_info", "local");

        // Index 0 of the first list opens the lessons, index 2 an article and index 4 an article
        // list.
        assertStarts(TeachListActivity.class, tap(R.id.layoutReduce1, 0));
        Intent article = tap(R.id.layoutReduce1, 2);
        assertStarts(ReduceDetailActivity.class, article);
        // The tag extra carries a string resource id; the default of 0 can never match a real
        // resource id, so a missing extra fails here.
        assertEquals(R.string.shoutun, article.getIntExtra("tag", 0));
        assertEquals("翘臀", article.getStringExtra("title"));
        assertStarts(ReduceListActivity.class, tap(R.id.layoutReduce1, 4));
        Intent plan = tap(R.id.layoutReduce3, 0);
        assertEquals(R.string.ershitianshoushenjihua, plan.getIntExtra("tag", 0));

        // The three entries of the more list pass their own index as text: 0, 1 and 2.
        for (int page = 0; page < 3; page++) {
            Intent more = tap(R.id.layoutMoreItems, page);
            assertStarts(MoreItemActivity.class, more);
            assertEquals(String.valueOf(page), more.getStringExtra("more_item_type"));
        }

        Intent ad = tap(R.id.layoutReduce2, 3);
        assertStarts(AdDetailActivity.class, ad);
        // The fourth entry of the second list opens the ad screen with its tag as the text 1.
        assertEquals("1", ad.getStringExtra("AD_TAG"));
    }
}
