/*
 * Robolectric tests for the slimming list and the shared article page that reading lists open. The
 * list test taps a row and passes its label and the started intent to assertOpensArticle. The
 * article tests build the page from intents carrying a string resource id as "tag" and an optional
 * "title", and then read the shown text, its size spans and how a tag without a marker or with no
 * extras at all is shown.
 */
package com.orange.anquanqi.ui.activity;

import static com.orange.rl.TestSupport.assertOpensArticle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.orange.rl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The slimming list and the article page every reading list opens. */
@RunWith(RobolectricTestRunner.class)
public class ReduceActivityTest {

    /**
     * Builds the article page straight from the given intent; the intent comes from a list tap or
     * is made by hand.
     */
    static ReduceDetailActivity openArticle(Intent intent) {
        return Robolectric.buildActivity(ReduceDetailActivity.class, intent).setup().get();
    }

    static String articleText(ReduceDetailActivity article) {
        return ((TextView) article.findViewById(R.id.tvReduceDetail)).getText().toString();
    }

    @Test
    public void aSlimmingRowOpensItsArticle() {
        ReduceListActivity list = Robolectric.buildActivity(ReduceListActivity.class).setup().get();
        assertEquals("瘦身指南", ((Toolbar) list.findViewById(R.id.common_toolbar)).getTitle().toString());
        // Second child of the list, which is a LinearLayout whose first child holds the label.
        LinearLayout row = (LinearLayout) ((LinearLayout) list.findViewById(R.id.layoutReduces)).getChildAt(1);
        row.performClick();
        assertOpensArticle(((TextView) row.getChildAt(0)).getText().toString(), shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void theHeadingBeforeTheMarkerIsEnlargedAndATextWithoutMarkerIsWhole() {
        // "tag" carries the resource id of the article text and "title" the heading that is
        // expected in a larger size.
        ReduceDetailActivity article = openArticle(new Intent().putExtra("tag", R.string.shoutuicao).putExtra("title", "瘦腿操"));
        Spanned text = (Spanned) ((TextView) article.findViewById(R.id.tvReduceDetail)).getText();
        RelativeSizeSpan[] big = text.getSpans(0, text.length(), RelativeSizeSpan.class);
        // Exactly one RelativeSizeSpan, and it covers just the title.
        assertEquals(1, big.length);
        assertEquals("瘦腿操", text.subSequence(text.getSpanStart(big[0]), text.getSpanEnd(big[0])).toString());
        // The marker string "wtf" must not show in the text, and a line break must be there in its
        // place.
        assertFalse(text.toString().contains("wtf"));
        assertTrue(text.toString().contains("\n"));

        // A text without the marker is shown whole, from its first words.
        String whole = articleText(openArticle(new Intent().putExtra("tag", R.string.introduct_text)));
        assertTrue(whole, whole.startsWith("月经周期"));

        // An intent with no extras gives empty text rather than a failure.
        assertEquals("", articleText(openArticle(new Intent())));
    }
}
