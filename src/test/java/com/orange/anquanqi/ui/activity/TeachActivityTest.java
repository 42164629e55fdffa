/*
 * Robolectric test that walks each lesson row of the lesson list. For each row it checks the
 * intent it starts, then builds the lesson screen from that intent and checks the title and the
 * views built from the lesson's asset. The lesson layout is expected to start with a picture, then
 * a bold "Step 1：" heading, and to end with text that is not bold.
 */
package com.orange.anquanqi.ui.activity;

import static com.orange.rl.TestSupport.waitForPictures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.orange.rl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lessons: the list, and each lesson built from its asset. */
@RunWith(RobolectricTestRunner.class)
public class TeachActivityTest {

    @Test
    public void eachLessonRowOpensItsLessonWithTitlesTextsAndPictures() throws Exception {
        // Row ids in lesson order; lesson n sits at index n - 2, e.g. lesson 2 at index 0.
        int[] rows = {R.id.layoutTeach2, R.id.layoutTeach3, R.id.layoutTeach4, R.id.layoutTeach5};
        for (int n = 2; n <= 5; n++) {
            // A fresh list on every pass, so the next started activity is the one started by this
            // row.
            TeachListActivity list = Robolectric.buildActivity(TeachListActivity.class).setup().get();
            LinearLayout row = list.findViewById(rows[n - 2]);
            row.performClick();
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(TeachDetailActivity.class.getName(), intent.getComponent().getClassName());
            // TEACH_TAG carries the lesson number as a string, "2" to "5".
            assertEquals(String.valueOf(n), intent.getStringExtra("TEACH_TAG"));

            TeachDetailActivity lesson = Robolectric.buildActivity(TeachDetailActivity.class, intent).setup().get();
            String label = ((TextView) row.getChildAt(0)).getText().toString();
            // The lesson's toolbar repeats the label of the row that opened it.
            assertEquals(label, ((Toolbar) lesson.findViewById(R.id.common_toolbar)).getTitle().toString());
            LinearLayout layout = lesson.findViewById(R.id.layoutTeach);
            assertTrue(layout.getChildAt(0) instanceof ImageView);
            TextView step = (TextView) layout.getChildAt(1);
            assertTrue(step.getText().toString().startsWith("Step 1："));
            assertTrue(step.getTypeface().isBold());
            TextView note = (TextView) layout.getChildAt(layout.getChildCount() - 1);
            // A null typeface counts as not bold.
            assertTrue(note.getTypeface() == null || !note.getTypeface().isBold());
            // Lets the layout's pictures finish through the shared helper before the next lesson
            // is opened.
            waitForPictures(layout);
        }
    }
}
