package com.orange.anquanqi.ui.activity;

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

    static MoreItemActivity open(String type) {
        return Robolectric.buildActivity(MoreItemActivity.class,
                new Intent().putExtra("more_item_type", type)).setup().get();
    }

    private static String label(View row) {
        return ((TextView) (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0))).getText().toString();
    }

    /** Taps row i of list listId on a fresh page (the rows share one debounced listener). */
    private static void assertRowsOpenTheirArticles(String type, int listId) {
        int count = ((ViewGroup) open(type).findViewById(listId)).getChildCount();
        for (int i = 0; i < count; i++) {
            MoreItemActivity page = open(type);
            View row = ((ViewGroup) page.findViewById(listId)).getChildAt(i);
            row.performClick();
            ReduceActivityTest.assertOpensArticle(label(row), shadowOf(page).getNextStartedActivity());
        }
    }

    @Test
    public void slimmingPageRowsOpenTheirArticles() {
        assertEquals("减肥计划", ((Toolbar) open("0").findViewById(R.id.common_toolbar)).getTitle().toString());
        for (int list : new int[]{R.id.layoutReduce1, R.id.layoutReduce1_1, R.id.layoutReduce2, R.id.layoutReduce3}) {
            assertRowsOpenTheirArticles("0", list);
        }
    }

    @Test
    public void beautyPageRowsOpenTheirArticles() {
        assertEquals("美容护肤", ((Toolbar) open("1").findViewById(R.id.common_toolbar)).getTitle().toString());
        assertRowsOpenTheirArticles("1", R.id.layoutCosmetology);
    }

    @Test
    public void pregnancyPageTogglesItsRecipesAndOpensEachArticle() {
        MoreItemActivity page = open("2");
        assertEquals("科学备孕", ((Toolbar) page.findViewById(R.id.common_toolbar)).getTitle().toString());
        LinearLayout list = page.findViewById(R.id.layoutPregnant);
        TextView recipes = (TextView) list.getChildAt(0);
        View ages = list.getChildAt(1);
        assertEquals(View.GONE, ages.getVisibility());
        recipes.performClick();
        assertEquals(View.VISIBLE, ages.getVisibility());
        assertNull(shadowOf(page).getNextStartedActivity());
        recipes.performClick();
        assertEquals(View.GONE, ages.getVisibility());

        for (int i = 0; i < ((ViewGroup) ages).getChildCount(); i += 2) {
            MoreItemActivity fresh = open("2");
            LinearLayout freshList = fresh.findViewById(R.id.layoutPregnant);
            freshList.getChildAt(0).performClick();
            View row = ((ViewGroup) freshList.getChildAt(1)).getChildAt(i);
            row.performClick();
            ReduceActivityTest.assertOpensArticle(label(row), shadowOf(fresh).getNextStartedActivity());
        }
        for (int i = 2; i < list.getChildCount(); i++) {
            MoreItemActivity fresh = open("2");
            View row = ((ViewGroup) fresh.findViewById(R.id.layoutPregnant)).getChildAt(i);
            row.performClick();
            ReduceActivityTest.assertOpensArticle(label(row), shadowOf(fresh).getNextStartedActivity());
        }
    }
}
