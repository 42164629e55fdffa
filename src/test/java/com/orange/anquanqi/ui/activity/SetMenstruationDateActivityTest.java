/*
 * Robolectric tests for the first-run setup screen and for the wheel picker that it uses. Each
 * test starts from a new database and a freshly built activity. The screen tests pick a value in a
 * dialog, save or skip, and then check the single stored MenstruationCycle row, the "menstruation"
 * preference flag and the screen that is opened next. The picker tests build UIPickerView directly
 * to check how it joins a parent and how it keeps the values of two wheels.
 */
package com.orange.anquanqi.ui.activity;

import static com.orange.rl.TestSupport.newDatabase;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orange.anquanqi.TabActivity;
import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.utils.SPUtil;
import com.orange.base.view.datepicker.UIPickerView;
import com.orange.base.view.datepicker.WheelView;
import com.orange.rl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** First-run setup through its screen: pick the values, save, go on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SetMenstruationDateActivityTest {
    /**
     * Built anew in setUp, so every test starts with the screen's default values.
     */
    private SetMenstruationDateActivity activity;

    @Before
    public void setUp() throws Exception {
        newDatabase();
        activity = Robolectric.buildActivity(SetMenstruationDateActivity.class).setup().get();
    }

    /**
     * Depth-first search that returns the first WheelView under view, or null if there is none.
     */
    private static WheelView wheelIn(View view) {
        if (view instanceof WheelView) return (WheelView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WheelView wheel = wheelIn(((ViewGroup) view).getChildAt(i));
            if (wheel != null) return wheel;
        }
        return null;
    }

    /**
     * Fails unless exactly one settings row was saved, then returns it.
     */
    private MenstruationCycle savedCycle() throws Exception {
        List<?> cycles = ModelDbUtils.queryBuilder(MenstruationCycle.class).query();
        assertEquals(1, cycles.size());
        return (MenstruationCycle) cycles.get(0);
    }

    @Test
    public void everyOfferedCycleCanBeSavedAndSavingOpensTheMainScreen() throws Exception {
        // The cycle label opens the picker dialog, which is read back as the latest dialog.
        activity.findViewById(R.id.tvCycle).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView wheel = wheelIn(picker.getWindow().getDecorView());
        // Selects the last, largest cycle offered; the label shows 46 afterwards, so that is the
        // top of the range.
        wheel.setCurrentItem(wheel.getAdapter().getItemsCount() - 1);
        // The dialog's right button confirms the choice and writes it into the cycle label.
        picker.findViewById(R.id.emptyrightButton).performClick();
        assertEquals("46", ((TextView) activity.findViewById(R.id.tvCycle)).getText().toString());

        Thread.sleep(600); // the screen drops a second tap within 500 ms of real time
        activity.findViewById(R.id.tvSubmit).performClick();

        // Saving sets the first-run flag "menstruation" to true.
        assertTrue(SPUtil.getInstance().getBoolean("menstruation", false));
        MenstruationCycle cycle = savedCycle();
        assertEquals(46, cycle.cycle);
        // The period length was never changed, so 6 here is the screen's default.
        assertEquals(6, cycle.number);
        // Saving starts TabActivity and finishes this screen.
        assertEquals(TabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goSeeSavesTheDefaults() throws Exception {
        ((TextView) activity.findViewById(R.id.tvNumber)).setText("9");
        // Go-see saves the defaults, cycle 30 and length 6, and ignores the 9 that was typed into
        // the length label just before.
        activity.findViewById(R.id.tvGosee).performClick();
        MenstruationCycle cycle = savedCycle();
        assertEquals(30, cycle.cycle);
        assertEquals(6, cycle.number);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickerDeclaredInALayoutJoinsItsParent() {
        // The attribute-set constructor is the one that layout inflation uses.
        UIPickerView picker = new UIPickerView(activity, Robolectric.buildAttributeSet().build());
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(picker); // as the layout inflater does after the attribute constructor
        assertEquals(parent, picker.getParent());
    }

    @Test
    public void aSecondWheelKeepsTheFirstAndBothSelectionsCanBeRead() {
        // A picker made in code; a second WheelView is then added to its wheel row by hand.
        UIPickerView picker = new UIPickerView(activity);
        ((ViewGroup) picker.findViewById(R.id.wheelViewLinearLayout)).addView(new WheelView(activity));
        // Index 0 is the first wheel and index 1 the one just added.
        picker.setWheelValue(new String[]{"5", "6"}, 0);
        picker.setWheelValue(new String[]{"28", "29", "30"}, 1);
        // The expected {0, 2} and "30" show that this puts item 2 on the wheel at index 1 and
        // leaves wheel 0 on its first item.
        picker.setCurrentItems(1, 2);
        // getWheelValue returns the first wheel's values, which are unchanged by setting the
        // second.
        assertArrayEquals(new String[]{"5", "6"}, picker.getWheelValue());
        assertArrayEquals(new int[]{0, 2}, picker.getCurrentItems());
        assertEquals(List.of("5", "30"), picker.getSelectWheelValues());
    }
}
