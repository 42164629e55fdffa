/*
 * Robolectric tests for the three "more" pages, which are chosen by the more_item_type extra "0",
 * "1" or "2". Each test checks the toolbar title, taps a row and hands the row's label and the
 * intent the page started to the shared assertOpensArticle check. On the pregnancy page the first
 * row only shows or hides a recipe section, so fresh pages are opened to keep each started intent
 * tied to a single tap.
 */
package com.orange.anquanqi.ui.activity;

import static com.orange.rl.TestSupport.assertOpensArticle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.orange.rl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three "more" pages and their rows. */
@RunWith(RobolectricTestRunner.class)
public class MoreItemActivityTest {

    /**
     * Builds and sets up the page with only the type extra in its intent.
     */
    static MoreItemActivity open(String type) {
        return Robolectric.buildActivity(MoreItemActivity.class,
                new Intent().putExtra("more_item_type", type)).setup().get();
    }

    /**
     * A row is either a TextView itself or a group whose first child holds the label.
     */
    private static String label(View row) {
        return ((TextView) (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0))).getText().toString();
    }

    /** Taps the last row of list listId. */
    private static void assertRowOpensItsArticle(String type, int listId) {
        MoreItemActivity page = open(type);
        ViewGroup list = page.findViewById(listId);
        // The last child of the list is the row that is tapped.
        View row = list.getChildAt(list.getChildCount() - 1);
        row.performClick();
        // The label of the tapped row and the intent the page started are checked against each
        // other by the shared helper.
        assertOpensArticle(label(row), shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aSlimmingPageRowOpensItsArticle() {
        assertEquals("减肥计划", ((Toolbar) open("0").findViewById(R.id.common_toolbar)).getTitle().toString());
        assertRowOpensItsArticle("0", R.id.layoutReduce3);
    }

    @Test
    public void aBeautyPageRowOpensItsArticle() {
        assertEquals("美容护肤", ((Toolbar) open("1").findViewById(R.id.common_toolbar)).getTitle().toString());
        assertRowOpensItsArticle("1", R.id.layoutCosmetology);
    }

    @Test
    public void pregnancyPageTogglesItsRecipesAndOpensAnArticleOfEachKind() {
        MoreItemActivity page = open("2");
        assertEquals("科学备孕", ((Toolbar) page.findViewById(R.id.common_toolbar)).getTitle().toString());
        LinearLayout list = page.findViewById(R.id.layoutPregnant);
        TextView recipes = (TextView) list.getChildAt(0);
        // The hidden section is the second child, right under the recipe header.
        View ages = list.getChildAt(1);
        assertEquals(View.GONE, ages.getVisibility());
        recipes.performClick();
        assertEquals(View.VISIBLE, ages.getVisibility());
        // Showing the section starts no activity.
        assertNull(shadowOf(page).getNextStartedActivity());
        recipes.performClick();
        assertEquals(View.GONE, ages.getVisibility());

        // A recipe inside the opened section, and a row of the page.
        MoreItemActivity fresh = open("2");
        LinearLayout freshList = fresh.findViewById(R.id.layoutPregnant);
        freshList.getChildAt(0).performClick();
        // Third child of the opened section: a recipe that can be tapped only while the section is
        // visible.
        View recipe = ((ViewGroup) freshList.getChildAt(1)).getChildAt(2);
        recipe.performClick();
        assertOpensArticle(label(recipe), shadowOf(fresh).getNextStartedActivity());
        // Opened again so that the next started activity read belongs only to the row tap.
        fresh = open("2");
        View row = ((ViewGroup) fresh.findViewById(R.id.layoutPregnant)).getChildAt(list.getChildCount() - 1);
        row.performClick();
        assertOpensArticle(label(row), shadowOf(fresh).getNextStartedActivity());
    }
}
