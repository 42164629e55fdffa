/*
 * Robolectric test that builds the knowledge screen from an empty intent, checks the toolbar title
 * and how the body text begins, and then checks that a click on the toolbar finishes the activity.
 */
package com.orange.anquanqi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.orange.rl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menstruation-knowledge page opened from the record calendar's description page. */
@RunWith(RobolectricTestRunner.class)
public class IntroductActivityTest {

    @Test
    public void showsTheKnowledgePageAndTheToolbarCloses() {
        IntroductActivity page = Robolectric.buildActivity(IntroductActivity.class, new Intent()).setup().get();
        Toolbar toolbar = page.findViewById(R.id.common_toolbar);
        assertEquals("经期知识", toolbar.getTitle().toString());
        // The scroll view is found by position, as the second child of the toolbar's parent, so
        // reordering that layout breaks this lookup.
        ScrollView content = (ScrollView) ((android.view.ViewGroup) toolbar.getParent()).getChildAt(1);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("月经周期"));
        // The click goes to the toolbar view itself, not to a navigation icon, and isFinishing is
        // read straight after it.
        toolbar.performClick();
        assertTrue(page.isFinishing());
    }
}
