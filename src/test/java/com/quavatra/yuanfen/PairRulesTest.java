/*
 * Pins the pairing game's rules with Robolectric: the name checks on the game screen, the stroke
 * counts behind the name result, and the blood-type score table. The first test types into the
 * game screen and reads the toast and focus each tap leaves. The other two build each result
 * screen straight from an Intent, so their verdicts do not depend on the game screen.
 */
package com.quavatra.yuanfen;

import static com.quavatra.yuanfen.PairTestSupport.game;
import static com.quavatra.yuanfen.PairTestSupport.screen;
import static com.orange.rl.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.orange.base.utils.HanDict;
import com.orange.rl.R;
import com.quavatra.yuanfen.ui.activity.BloodPairActivity;
import com.quavatra.yuanfen.ui.activity.NamePairActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PairRulesTest {

    /**
     * Works for any view that extends TextView, EditText included; any other view type throws
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eachWrongNameShowsItsMessageWithFocusOnTheFailingField() throws Exception {
        Activity game = game("3");
        EditText mine = game.findViewById(R.id.etName1);
        EditText ta = game.findViewById(R.id.etName2);
        // Each row is {my name, ta's name, expected toast, field that must hold focus, or null to
        // skip that check}; all rows reuse the same two fields, each overwriting both texts before
        // its tap.
        String[][] cases = {
                {"", "李四", "请输入姓名...", null},
                {"张", "李四", "请输入你的正确姓名...", "mine"},
                {"张三", "李四五六七八九", "请输入ta的正确姓名...", "ta"},
                {"Tom", "李四", "您输入的不是汉字...", "mine"},
                {"张三", "李 四", "您输入的不是汉字...", "ta"},
        };
        for (String[] c : cases) {
            mine.setText(c[0]);
            ta.setText(c[1]);
            tap(game.findViewById(R.id.btnNameStart));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            if (c[3] != null) assertTrue((c[3].equals("mine") ? mine : ta).isFocused());
        }
        // No row is valid, so none of the five taps may have started a screen.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void strokeCountsCoverTheWholeRangeAndTheDifferenceDecidesTheVerdict() {
        // The two ends of U+4E00 to U+9FA5 bound the lookup; the two common characters check
        // values in between.
        assertEquals(1, HanDict.getBH("一").length());
        assertEquals(26, HanDict.getBH("龥").length());
        assertEquals(7, HanDict.getBH("张").length());
        assertEquals(24, HanDict.getBH("鑫").length());
        // Each row is {strokesDiff, description, percent}; 22 still gives 90 while 23 gives 50, so
        // the split between those two verdicts lies there.
        String[][] verdicts = {{"0", "天生一对，佳偶天成", "99"}, {"22", "丑小鸭，白天鹅", "90"}, {"23", "远在天边，遥遥相望", "50"}};
        for (String[] v : verdicts) {
            Activity result = screen(NamePairActivity.class, new Intent()
                    .putExtra("grilName", "张三").putExtra("boyName", "李四").putExtra("strokesDiff", v[0]));
            assertEquals(v[1], text(result, R.id.tv_des));
            assertEquals(v[2], text(result, R.id.tv_pair_precent));
        }
    }

    @Test
    public void theBloodTypeTableScoresEachOfTheSixteenPairsByDirection() {
        String[] types = {"A型", "B型", "AB型", "O型"};
        Map<String, String> scores = new HashMap<>();
        for (String girl : types) {
            for (String boy : types) {
                Activity result = screen(BloodPairActivity.class, new Intent().putExtra("grilBlood", girl).putExtra("boyBlood", boy));
                assertFalse(text(result, R.id.tv_info).isEmpty());
                // Keyed boy then girl; every type ends in 型, so the 16 keys are distinct and the
                // final count sees every pair.
                scores.put(boy + girl, text(result, R.id.tv_pair_precent));
            }
        }
        // Swapping the two sides changes the score, 85 against 90.
        assertEquals("85", scores.get("A型B型"));
        assertEquals("90", scores.get("B型A型"));
        assertEquals(16, scores.values().stream().filter(s -> s.matches("\\d+")).count());
    }
}
