package com.orange.base.view.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.orange.base.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger moves dy pixels over the wheel in moveMs, holds for holdMs, then lifts. */
    private static void swipe(WheelView wheel, float dy, long moveMs, long holdMs) {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        send(wheel, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            idle(moveMs / 10);
            send(wheel, down, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        }
        idle(holdMs);
        send(wheel, down, MotionEvent.ACTION_UP, x, y + dy);
        idle(3000);
    }

    private static void send(WheelView wheel, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int itemHeight(WheelView wheel) {
        return wheel.getHeight() / 5;
    }

    @Test
    public void aSwipeUpOnTheWheelChoosesALaterValueThatThePickerReports() {
        String[] values = {"3", "4", "5", "6", "7", "8", "9", "10"};
        UIPickerView picker = new UIPickerView(activity);
        picker.setWheelValue(values);
        picker.setCurrentItem(3);
        AtomicReference<String> chosen = new AtomicReference<>();
        picker.setOnPickerSelectListener((view, position) -> chosen.set(picker.getSelectWheelValue()));
        picker.show();
        idle(500);
        WheelView wheel = (WheelView) ((LinearLayout) picker.findViewById(IdRes.wheelViewLinearLayout)).getChildAt(0);
        assertTrue(wheel.getHeight() > 0);

        // Two items and a little more upwards, held still before lifting: it settles two items on.
        swipe(wheel, -2.3f * itemHeight(wheel), 400, 200);
        assertEquals(5, wheel.getCurrentItem());
        picker.rightButton.performClick();
        assertEquals("8", chosen.get());
    }

    @Test
    public void aFlingTurnsOnPastTheFingerAndSettlesOnOneItemTellingTheListenersOnce() {
        UIDatePicker picker = new UIDatePicker(activity);
        picker.show();
        idle(500);
        WheelView yearWheel = (WheelView) picker.findViewById(IdRes.pickeryear);
        int[] changes = {0, 0};
        yearWheel.addChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel) {
                changes[0]++;
            }

            @Override
            public void onChanging(WheelView wheel) {
                changes[1]++;
            }
        });
        int start = yearWheel.getCurrentItem();

        // A quick flick down of one item, lifted while moving.
        swipe(yearWheel, itemHeight(yearWheel), 50, 0);
        int moved = start - yearWheel.getCurrentItem();
        assertTrue("moved " + moved, moved > 1);
        assertEquals(1, changes[0]);
        assertEquals(moved, changes[1]);
        assertEquals(String.valueOf(1949 + yearWheel.getCurrentItem()), picker.getYear());
        assertEquals(picker.getSelectDate(), picker.getTitle().getText().toString());
    }

    @Test
    public void setCurrentItemClampsAndOnlyACyclicWheelWrapsUnderTheFinger() {
        WheelView wheel = new WheelView(activity);
        activity.setContentView(wheel, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        idle(100);
        wheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));

        // Out of range, cyclic or not, it stops at the first or last item (day 31 of a 30-day
        // month shows the 30th).
        wheel.setCyclic(true);
        wheel.setCurrentItem(30);
        assertEquals(29, wheel.getCurrentItem());
        wheel.setCurrentItem(-1);
        assertEquals(0, wheel.getCurrentItem());
        // A shorter adapter keeps the item within its range.
        wheel.setCurrentItem(29);
        wheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
        assertEquals("28", wheel.getAdapter().getItem(wheel.getCurrentItem()));

        // Dragging down from the first item wraps to the last items on a cyclic wheel...
        wheel.setCurrentItem(0);
        swipe(wheel, 2f * itemHeight(wheel), 400, 200);
        assertEquals(26, wheel.getCurrentItem());

        // ...and is held at the first item on another.
        wheel.setCyclic(false);
        wheel.setCurrentItem(1);
        swipe(wheel, 3f * itemHeight(wheel), 400, 200);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCurrentItem(26);
        swipe(wheel, -3f * itemHeight(wheel), 400, 200);
        assertEquals(27, wheel.getCurrentItem());
    }
}
