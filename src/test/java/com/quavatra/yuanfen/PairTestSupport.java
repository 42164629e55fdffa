/*
 * Builds the pairing screens with Robolectric and acts on them as a user would: game and screen
 * run an activity through setup, pick works a wheel dialog, and awaitNext lets time pass until a
 * new screen is requested. Both pick and awaitNext idle the main looper themselves, so work posted
 * there, such as click results, runs before they return.
 */
package com.quavatra.yuanfen;

import static com.orange.rl.TestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.orange.anquanqi.ui.activity.PairActivity;
import com.orange.base.R;
import com.orange.base.view.datepicker.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drives the pairing screens as a user and a display would. */
final class PairTestSupport {

    static Activity game(String pairType) {
        return Robolectric.buildActivity(PairActivity.class, new Intent().putExtra("pair_type", pairType)).setup().get();
    }

    static <T extends Activity> T screen(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens a picker by tapping v, turns its wheel to item and confirms. */
    static void pick(View v, int item) throws InterruptedException {
        tap(v);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Uses the first WheelView a depth-first walk meets; if there is none, this line throws
        // NullPointerException.
        wheel(dialog.getWindow().getDecorView()).setCurrentItem(item);
        dialog.findViewById(R.id.emptyrightButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WheelView wheel(View v) {
        if (v instanceof WheelView) return (WheelView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WheelView w = wheel(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** Lets time pass, drawing the screen each step, until the activity starts another one. */
    static Intent awaitNext(Activity a) throws InterruptedException {
        View decor = a.getWindow().getDecorView();
        // The decor needs a laid-out size, because createBitmap rejects a zero width or height.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Each step sleeps 20 ms of real time for background threads and advances 50 ms of looper
        // time: at most 6 s real and 15 s simulated.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(new Canvas(frame));
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError("no screen was started");
    }

    /** Threads still running a presenter's polling loop. */
    static long pollingThreads() {
        // A snapshot count; a thread with several app.presenter. frames counts once.
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> java.util.Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith("app.presenter.")))
                .count();
    }
}
