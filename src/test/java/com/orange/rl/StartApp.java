/*
 * Drives the app's launcher activity inside Robolectric the way a person would, following a
 * semicolon-separated script of actions read from the "actions" system property, and prints the
 * foreground screen after each step. start splits each action into a verb and an argument and
 * hands it to a helper: tap, swipe, back, key, permission answer or screenshot. step then idles
 * the main looper, and follow turns the activity starts and finishes that the shadows recorded
 * into pushes and pops on a stack of ActivityControllers, passing results back by request code.
 * The stack's head is treated as the foreground activity, and roots, find, tap and shot all read
 * it, so every action needs at least one open activity.
 */
package com.orange.rl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orange.rl.server.LocalServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the launcher activity on the Robolectric host with the app's Application class and the
 * local server (stubs/server), then the user's actions from -Dactions="a;b;..." (see README), printing the
 * foreground activity, its visible views and any toast after each step. Not a *Test: `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** A person's pace: each tap, key, swipe or typing takes this long (ms), so the app's 500 ms click debounce lets it through. */
    private static final long PACE = 600;
    /**
     * Controllers of the open activities, newest at the head (push and peek). An activity lower
     * down can also be removed from the middle when it finishes.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * The request code each activity was opened with, keyed by instance. A value of -1 means it
     * was not started for a result, so follow gives the activity below it no result when it
     * finishes.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private Application app;
    /**
     * The resolved launcher intent, kept so relaunch can open the same activity again.
     */
    private Intent launchIntent;
    /**
     * How many toasts have already been reported, so step prints a toast only when ShadowToast's
     * shown count has grown past it.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        // Started before any activity is built, so anything the first screens request can reach
        // it.
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Finds MAIN/LAUNCHER activities in the app's own package and takes the first one. An
        // empty result makes get(0) throw, which ends the run.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(app, found.get(0).activityInfo.name);
        System.out.println("application " + app.getClass().getName());
        // -1: the launcher is not opened for a result.
        open(launch, -1);
        step("start");
        launchIntent = launch;
        // With no property the script is just "print", which dumps the start screen once more.
        // Empty pieces from doubled or trailing semicolons are skipped.
        for (String action : System.getProperty("actions", "print").split(";")) {
            String a = action.trim();
            if (a.isEmpty()) continue;
            // Once the last activity has finished, nothing can receive the remaining actions.
            if (stack.isEmpty()) {
                System.out.println("the app has closed; not done: " + a + "...");
                break;
            }
            // Splits at the first colon: "tap:btnOk" gives verb "tap" and arg "btnOk". With no
            // colon the whole action is the verb and arg is "".
            int c = a.indexOf(':');
            String verb = c < 0 ? a : a.substring(0, c), arg = c < 0 ? "" : a.substring(c + 1);
            // For type and swipe the argument is name=value: "type:etName=Anna" gives view
            // "etName" and text "Anna". Without '=' eq is -1 and substring(0, -1) throws.
            int eq = arg.indexOf('=');
            switch (verb) {
                case "tap": tap(arg, false); break;
                case "long": tap(arg, true); break;
                // Sets the text in one go, with no key events.
                case "type": ((TextView) find(arg.substring(0, eq))).setText(arg.substring(eq + 1)); break;
                case "back": back(); break;
                case "enter": enter(find(arg)); break;
                case "wait": waitMs(Long.parseLong(arg)); break;
                case "swipe": swipe(find(arg.substring(0, eq)), arg.substring(eq + 1).split(",")); break;
                case "shot": shot(arg.isEmpty() ? "target/start.png" : arg); break;
                case "print": break;
                case "relaunch": relaunch(); break;
                case "allow": case "deny": permit(verb.equals("allow"), arg); break;
                default: throw new IllegalArgumentException("unknown action: " + a);
            }
            // Only the verbs that act on the screen are followed by PACE of simulated time, so
            // posted work runs and a debounced listener accepts the next action. wait, shot,
            // print, relaunch, allow and deny add no pause.
            if ("tap long type back enter swipe".contains(verb)) waitMs(PACE);
            // Runs after every action, print included, so the screen is dumped each time.
            step(a);
        }
    }

    /** The user answers the app's pending permission request, or grants or denies `perm` in the system settings. */
    private void permit(boolean allow, String perm) {
        // For the install-packages permission the package manager's flag is set as well, so code
        // that asks canRequestPackageInstalls sees the same answer.
        if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(perm)) shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(allow);
        Activity top = stack.peek().get();
        // The top activity's last recorded request. When there is one, the answer covers every
        // permission in that request and perm is ignored.
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        String[] perms = request != null ? request.requestedPermissions : new String[]{perm};
        if (allow) shadowOf(app).grantPermissions(perms); else shadowOf(app).denyPermissions(perms);
        // No pending request: only the grant state changes, as in the system settings, and no
        // callback is made.
        if (request == null) return;
        int[] results = new int[perms.length];
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, one result per
        // permission.
        java.util.Arrays.fill(results, allow ? 0 : -1);
        // The callback is invoked directly on the activity with the request's own code, as the
        // system dialog would return it.
        top.onRequestPermissionsResult(request.requestCode, perms, results);
    }

    /** Runs what is due, follows started and finished activities, prints the screen. */
    private void step(String name) {
        // Idling first lets posted work, such as a startActivity made from a click handler, run
        // before follow looks for it.
        idle();
        follow();
        if (stack.isEmpty()) {
            System.out.println("== " + name + " | the app has closed");
            return;
        }
        Activity top = stack.peek().get();
        System.out.println("== " + name + " | " + top.getClass().getName());
        for (View root : roots()) dump(root, "  ");
        // If several toasts appeared during one step, only the text of the latest one is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Follows the platform's order for a transition: the previous activity is paused, the new one
     * is created through resumed by setup, then the previous one is stopped.
     */
    private void open(Intent intent, int requestCode) {
        ActivityController<? extends Activity> prev = stack.peek();
        if (prev != null) prev.pause();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) load(intent.getComponent().getClassName());
        ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent).setup();
        // Recorded by instance so follow can look it up when this activity finishes.
        requestCodes.put(next.get(), requestCode);
        stack.push(next);
        if (prev != null) prev.stop();
        // Runs whatever the new activity posted during its creation.
        idle();
    }

    /**
     * Repeats until a full pass changes nothing. First it opens every started intent that names an
     * Activity class, then it closes at most one finishing activity and starts over, because
     * closing one can start or finish others.
     */
    private void follow() {
        for (boolean moved = true; moved; ) {
            moved = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // If the top activity started this intent for a result, its shadow yields the
                // matching record and request code; otherwise -1 is used.
                ShadowActivity.IntentForResult r = stack.isEmpty() ? null : shadowOf(stack.peek().get()).getNextStartedActivityForResult();
                // An intent with no component (an implicit one), or one naming a class that is
                // missing or is not an Activity, is only printed.
                Class<?> cls = next.getComponent() == null ? null : load(next.getComponent().getClassName());
                if (cls != null && Activity.class.isAssignableFrom(cls)) {
                    open(next, r == null ? -1 : r.requestCode);
                    moved = true;
                } else {
                    System.out.println("  started (outside the app): " + next);
                }
            }
            // A copy, because the loop removes from stack. ArrayDeque iterates from the head, so
            // index 0 is the foreground activity.
            List<ActivityController<? extends Activity>> all = new ArrayList<>(stack);
            for (int i = 0; i < all.size(); i++) {
                ActivityController<? extends Activity> c = all.get(i);
                Activity a = c.get();
                // Only activities that called finish and are not yet destroyed are closed.
                if (!a.isFinishing() || a.isDestroyed()) continue;
                boolean top = i == 0;
                // A foreground activity is paused and stopped before it is destroyed. One lower in
                // the stack was already stopped by open, so it is only destroyed.
                stack.remove(c);
                (top ? c.pause().stop() : c).destroy();
                ActivityController<? extends Activity> prev = stack.peek();
                if (top && prev != null) {
                    // restart, then the result, then resume matches the platform order, in which
                    // onActivityResult arrives before onResume.
                    prev.restart();
                    // Only an activity opened with a request code of 0 or more hands its result
                    // code and data back.
                    if (requestCodes.get(a) >= 0) {
                        shadowOf(prev.get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    prev.resume().topActivityResumed(true);
                }
                idle();
                moved = true;
                // The copy is stale once the stack changes, so the scan stops here; moved makes
                // the outer loop run again.
                break;
            }
        }
    }

    /** Closes every activity and starts the launcher again; stored data stays, as on a second launch. */
    private void relaunch() {
        // Pops from the head. Only the first one popped is in the foreground and needs pause and
        // stop; the rest were already stopped.
        for (boolean top = true; !stack.isEmpty(); top = false) {
            ActivityController<? extends Activity> c = stack.pop();
            (top ? c.pause().stop() : c).destroy();
        }
        // Drops starts still queued, so the next follow does not reopen screens from before the
        // relaunch.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // Stored data and files are left untouched; only the activities are rebuilt.
        open(launchIntent, -1);
    }

    /**
     * Returns null instead of throwing, so follow can treat an unknown class as outside the app.
     */
    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Runs every task due now on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by ms while background threads (Rx, OkHttp) run in real time. */
    private void waitMs(long ms) throws InterruptedException {
        // Works in 50 ms slices. Each slice sleeps for real so background threads progress, then
        // advances the looper's clock by the same amount so delayed callbacks fall due.
        // waitMs(120) gives slices of 50, 50 and 20.
        for (long done = 0; done < ms; done += 50) {
            Thread.sleep(Math.min(50, ms - done));
            shadowOf(Looper.getMainLooper()).idleFor(Math.min(50, ms - done), TimeUnit.MILLISECONDS);
            // Robolectric draws nothing by itself: draw the foreground screen each step, as a display would (onDraw-driven animations).
            View d = stack.isEmpty() ? null : stack.peek().get().getWindow().getDecorView();
            // Skipped before the first layout, when the width is 0. The bitmap is thrown away;
            // only the onDraw calls matter.
            if (d != null && d.getWidth() > 0) d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The windows of the foreground activity, bottom first: its own, then its dialogs and popups. */
    private List<View> roots() {
        Activity top = stack.peek().get();
        List<View> roots = new ArrayList<>();
        roots.add(top.getWindow().getDecorView());
        List<View> others = new ArrayList<>();
        // Decor views of every stacked activity are excluded from the extra windows, so screens
        // lower in the stack never appear.
        for (ActivityController<? extends Activity> c : stack) others.add(c.get().getWindow().getDecorView());
        // Windows are added in the order the global window list gives. Windows whose context leads
        // to no activity, such as those built on the application context, are kept along with
        // those of the top activity.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            Activity owner = owner(v.getContext());
            if (!others.contains(v) && v.getVisibility() == View.VISIBLE && (owner == null || owner == top)) roots.add(v);
        }
        return roots;
    }

    /**
     * Unwraps the ContextWrapper chain, for example a dialog's themed wrapper, until it reaches an
     * Activity. Returns null if there is none.
     */
    private static Activity owner(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** A shown view by id name, text or class name, topmost window first, one on screen before one scrolled away. */
    private View find(String name) {
        List<View> hits = new ArrayList<>();
        List<View> roots = roots();
        // Reversed so the topmost window is searched first and its hits come first.
        Collections.reverse(roots);
        // Passes run in order of precedence and stop at the first that finds anything, so an id
        // match in any window beats a text match. For example, "OK" with no view id named OK falls
        // to pass 1, an exact text match.
        for (int pass = 0; pass < 4 && hits.isEmpty(); pass++) {
            for (View root : roots) collect(root, name, pass, hits);
        }
        if (hits.isEmpty()) throw new AssertionError("no view \"" + name + "\" on the screen");
        for (View v : hits) {
            // Prefers the first hit with some part on screen. Otherwise it returns the first hit,
            // such as a row scrolled out of view.
            if (v.getGlobalVisibleRect(new Rect())) return v;
        }
        return hits.get(0);
    }

    /** pass 0: by id name, 1: by text, 2: by class name, 3: by a part of a text (a link in it). */
    private static void collect(View v, String name, int pass, List<View> hits) {
        // A view that is invisible or gone hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : null;
        if (pass == 0 ? name.equals(idName(v)) : pass == 2 ? name.equals(v.getClass().getSimpleName())
                : text != null && (pass == 1 ? name.equals(text) : text.contains(name))) hits.add(v);
        // Bottom navigation items carry menu ids rather than view ids. A matching item id maps to
        // the i-th child of the navigation view's first child.
        if (pass == 0 && v instanceof BottomNavigationView) {
            for (int i = 0; i < ((BottomNavigationView) v).getMenu().size(); i++) {
                MenuItem item = ((BottomNavigationView) v).getMenu().getItem(i);
                if (name.equals(v.getResources().getResourceEntryName(item.getItemId()))) hits.add(((ViewGroup) ((ViewGroup) v).getChildAt(0)).getChildAt(i));
            }
        }
        if (v instanceof ViewGroup) {
            // Depth-first with the parent before its children, so an outer match is listed before
            // an inner one.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), name, pass, hits);
        }
    }

    /** tap:name, long:name (press on a link of that text, or the view or its nearest clickable parent), tap:name@x,y (a touch at x,y px in the view). */
    private void tap(String arg, boolean longPress) throws InterruptedException {
        // An '@' separates the view name from x,y coordinates.
        int at = arg.indexOf('@');
        String name = at < 0 ? arg : arg.substring(0, at);
        View v = find(name);
        // For a short tap on spanned text, the first clickable span whose covered text contains
        // the name gets onClick directly; this is how a pass-3 match on a link is pressed. If no
        // span matches, the view itself is tapped.
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned && !longPress) {
            Spanned t = (Spanned) ((TextView) v).getText();
            for (ClickableSpan link : t.getSpans(0, t.length(), ClickableSpan.class)) {
                if (t.subSequence(t.getSpanStart(link), t.getSpanEnd(link)).toString().contains(name)) {
                    link.onClick(v);
                    return;
                }
            }
        }
        // The coordinates are pixels from the view's top-left corner. The touch goes through the
        // window root, so whatever view lies there receives it.
        if (at >= 0) {
            String[] xy = arg.substring(at + 1).split(",");
            touch(v, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0, 0);
            return;
        }
        // Walks up the parents to the nearest clickable view, or long-clickable for a long press.
        // A disabled one is reported and nothing is clicked.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            ViewParent parent = p.getParent();
            if (longPress ? p.isLongClickable() : p.isClickable()) {
                if (!p.isEnabled()) System.out.println("  (not enabled)");
                else if (longPress) p.performLongClick();
                else p.performClick();
                return;
            }
            // Rows of an AdapterView are clicked through the list so its item listener fires. A
            // long press on a list with no long-click listener does nothing.
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(p);
                if (!longPress) list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, p, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        // Reached when no ancestor accepts the press and none sits in an AdapterView.
        throw new AssertionError("nothing to tap at \"" + arg + "\"");
    }

    /** swipe:name=up|down|left|right[,px]: a finger drags across the view's middle, holds still, lifts. */
    private void swipe(View v, String[] how) throws InterruptedException {
        boolean vertical = how[0].equals("up") || how[0].equals("down");
        // The default distance is a third of the view's size: a 300 px tall view swiped down gives
        // d = 100, and up gives -100.
        float d = how.length > 1 ? Float.parseFloat(how[1]) : (vertical ? v.getHeight() : v.getWidth()) / 3f;
        if (how[0].equals("up") || how[0].equals("left")) d = -d;
        // Starts at the view's centre and moves along one axis only.
        touch(v, v.getWidth() / 2f, v.getHeight() / 2f, vertical ? 0 : d, vertical ? d : 0);
    }

    private void touch(View v, float x, float y, float dx, float dy) throws InterruptedException {
        int[] loc = new int[2];
        // Window coordinates, because the events are dispatched from the root view.
        v.getLocationInWindow(loc);
        x += loc[0];
        y += loc[1];
        View root = v.getRootView();
        // Every event of the gesture shares this down time.
        long down = SystemClock.uptimeMillis();
        send(root, down, MotionEvent.ACTION_DOWN, x, y);
        // A tap has no moves. A drag has 20 moves 20 ms apart that end exactly at dx,dy, so about
        // 400 ms in all.
        int steps = dx == 0 && dy == 0 ? 0 : 20;
        for (int i = 1; i <= steps; i++) {
            waitMs(20);
            send(root, down, MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps);
        }
        // The hold before lifting: 50 ms for a tap, 200 ms after a drag.
        waitMs(steps == 0 ? 50 : 200);
        send(root, down, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void send(View root, long down, int action, float x, float y) {
        // A single-pointer event with meta state 0, recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The back key, as the topmost window gets it. */
    private void back() {
        List<View> roots = roots();
        // The last root is the topmost window, so an open dialog gets the back key before the
        // activity does.
        View top = roots.get(roots.size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The Enter key on a view, as a keyboard sends it to the focused view. */
    private static void enter(View v) {
        // Focus comes first, so the key reaches this view as it would from a keyboard.
        v.requestFocus();
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private void shot(String path) throws Exception {
        View decor = stack.peek().get().getWindow().getDecorView();
        // The image is the size of the activity's window; other windows are placed inside it.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View root : roots()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            // A dimming window darkens everything drawn so far with black at dimAmount: 0.6 gives
            // alpha 153.
            if (root != decor && lp != null && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            // Places each window in the image by its gravity and x/y offsets, for example a dialog
            // centred; a window without layout params goes at the top left.
            Gravity.apply(lp == null ? Gravity.TOP | Gravity.LEFT : lp.gravity, root.getWidth(), root.getHeight(),
                    new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), lp == null ? 0 : lp.x, lp == null ? 0 : lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        File out = new File(path).getAbsoluteFile();
        // Creates missing directories, such as target/ on a clean checkout.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  screen saved to " + out);
    }

    private static String idName(View v) {
        // Ids with a zero top byte are not resource ids (for example from View.generateViewId), so
        // they have no entry name.
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** Shown views that carry an id, a text, a hint, a check state or a page, and custom views; indented by nesting. */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        if (idName(v) != null) sb.append(" #").append(idName(v));
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) sb.append(" \"").append(t.getText().toString().replace("\n", "\\n")).append('"');
            else if (t.getHint() != null && t.getHint().length() > 0) sb.append(" (hint \"").append(t.getHint()).append("\")");
        }
        if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
        if (v instanceof WebView) sb.append(" url=").append(((WebView) v).getUrl());
        // Anything that is not a ViewGroup, TextView or ImageView counts as custom and is printed
        // even with nothing to describe.
        boolean custom = !(v instanceof ViewGroup || v instanceof TextView || v instanceof ImageView);
        // A view with nothing to show is not printed, but its children are still visited at the
        // same indent. A WebView is printed even when it reports no visible area.
        boolean shown = (sb.length() > 0 || custom) && (v instanceof WebView || v.getGlobalVisibleRect(new Rect()));
        if (shown) System.out.println(indent + v.getClass().getSimpleName() + sb + (v.isEnabled() ? "" : " (disabled)"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), shown ? indent + "  " : indent);
        }
    }
}
