/*
 * Drawn wheel with no child views: currentItem and scrollingOffset together give the position, and
 * doScroll is the one place that moves them, folding each full item height of offset into a change
 * of currentItem. Touch moves call doScroll directly; on lifting, a fast finger starts a Scroller
 * fling and a slow one calls settle, and both animations are driven frame by frame by scrollStep.
 * When a fling ends or hits an end, settle animates the leftover offset to zero and
 * finishScrolling tells listeners, comparing with scrollStartItem. setCurrentItem and setAdapter
 * cancel any animation.
 */
package com.orange.base.view.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of adapter items. A finger drags it, a fling keeps it turning, and it settles on
 * the nearest item; a cyclic wheel wraps around, another stops at its ends. Listeners hear of the
 * user's scrolls only, not of setCurrentItem.
 */
public class WheelView extends View {

    /**
     * onChanging fires for each item passed during a scroll; onChanged fires once when the scroll
     * rests on an item other than its start.
     */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel);

        void onChanging(WheelView wheel);
    }

    /**
     * onScrollingFinished fires at the end of each user scroll that comes to rest, even one that
     * returns to its start item.
     */
    public interface OnWheelListener {
        void onChanged(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    /**
     * oldValue is the item the scroll started on, newValue the one it ended on.
     */
    public interface OnWheelScrollListener {
        void onScrolled(WheelView wheel, int oldValue, int newValue);
    }

    /**
     * The height asks for five rows; onDraw paints three beyond the centre each way so partly
     * scrolled rows at the edges are filled.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Milliseconds for the snap animation to the nearest item.
     */
    private static final int SETTLE_DURATION = 200;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private String label;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;
    private int minWidth;
    /** How far the items are drawn below their place, within one item of the current one. */
    private int scrollingOffset;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private float lastTouchY;
    private long lastMoveTime;
    /**
     * Scroller positions count from 0, so each frame passes only the change since the previous
     * frame to doScroll.
     */
    private int lastScrollerY;
    /**
     * True while the snap runs, telling scrollStep to finish instead of settling again.
     */
    private boolean settling;
    /** The item a user scroll started from, or -1 when none is under way. */
    private int scrollStartItem = -1;

    private final List<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final List<OnWheelListener> wheelListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<>();

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // Advances the scroller to the current time; false once it has ended.
            boolean running = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            boolean pinned = delta != 0 && doScroll(delta);
            // Keeps going while the scroller runs, except that a fling stops early when the wheel
            // is pinned at an end; a settle is never cut short by pinning.
            if (running && !scroller.isFinished() && !(pinned && !settling)) {
                postOnAnimation(this);
            } else if (!settling) {
                // The fling has ended or hit an end: stop it and snap the leftover offset.
                scroller.forceFinished(true);
                settle();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // Example: density 2 gives 80 px items, so onMeasure asks for 400 px of height and 160 px
        // of width.
        itemHeight = (int) (40 * density);
        minWidth = (int) (80 * density);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Re-applies the index so it is clamped to the new adapter's range and any running scroll
        // is dropped.
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** An index outside the adapter's items is clamped to the first or last item. */
    public void setCurrentItem(int index) {
        stopAnimation();
        // Cancels the scroll in progress so no listener is told about this programmatic change.
        scrollStartItem = -1;
        scrollingOffset = 0;
        // With no adapter or no items the index is kept as given, unclamped.
        int count = getItemsCount();
        if (count > 0) {
            index = Math.max(0, Math.min(index, count - 1));
        }
        currentItem = index;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addWheelListener(OnWheelListener listener) {
        wheelListeners.add(listener);
    }

    public void addScrollListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(minWidth, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        paint.setColor(0xFFFF9FC2);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        if (count == 0) {
            return;
        }
        // Shifts the text so its vertical centre, not its baseline, sits on the row's centre line.
        float baseline = -(paint.ascent() + paint.descent()) / 2f;
        int range = VISIBLE_ITEMS / 2 + 1;
        for (int i = -range; i <= range; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // The double modulo wraps negative indexes too: with 12 items, index -2 becomes
                // 10.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (i == 0 && label != null) {
                text += label;
            }
            paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            // Rows sit itemHeight apart around the centre, all shifted by scrollingOffset so a
            // drag moves them with the finger.
            canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + scrollingOffset + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling or settle carries on the same scroll.
                stopAnimation();
                // Keeps the start of a scroll that this touch interrupted, so listeners compare
                // against where the whole gesture began.
                if (scrollStartItem < 0) {
                    scrollStartItem = currentItem;
                }
                lastTouchY = event.getY();
                lastMoveTime = event.getEventTime();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Truncated to whole pixels; advancing lastTouchY by the truncated amount carries
                // the fraction into the next move.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    lastTouchY += delta;
                    lastMoveTime = event.getEventTime();
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // A finger held still before lifting flings nothing, as on the platform.
                int velocity = event.getEventTime() - lastMoveTime > 40 ? 0 : (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    // Starts at 0 with very wide bounds so the fling distance is not limited here;
                    // doScroll enforces the ends of a non-cyclic wheel.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(scrollStep);
                } else {
                    settle();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the items by delta pixels (down is positive and brings earlier items to the centre).
     * Returns true when a non-cyclic wheel is held at its first or last item.
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        scrollingOffset += delta;
        // Division truncates toward zero, so only whole items leave the offset. Example:
        // itemHeight 80, offset 30, delta 100: offset 130 gives steps 1, item 5 becomes 4, and the
        // offset becomes 50.
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        boolean pinned = false;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else {
            pos = Math.max(0, Math.min(pos, count - 1));
            // At an end, steps is recomputed from the moves actually made, so the offset is
            // reduced only by those.
            steps = currentItem - pos;
        }
        scrollingOffset -= steps * itemHeight;
        // Dragging past the first or last item keeps the offset at 0 there and reports pinned,
        // which stops a fling.
        if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
            pinned = true;
        }
        if (pos != currentItem) {
            currentItem = pos;
            // Iterates over a copy so the listener list can change during the calls.
            for (OnWheelChangedListener listener : new ArrayList<>(changedListeners)) {
                listener.onChanging(this);
            }
        }
        invalidate();
        return pinned;
    }

    /** Turns the wheel to the nearest item. */
    private void settle() {
        settling = true;
        int offset = scrollingOffset;
        // Snaps to the nearer item: more than half an item of offset goes on, otherwise back.
        // Example: itemHeight 80 and offset 50 move 30 more, so doScroll steps one item; offset 30
        // moves -30 back to 0.
        int distance = Math.abs(offset) > itemHeight / 2 ? (offset > 0 ? itemHeight : -itemHeight) - offset : -offset;
        if (distance == 0) {
            // Already aligned, so no animation runs and listeners are told at once.
            finishScrolling();
            return;
        }
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        postOnAnimation(scrollStep);
    }

    private void finishScrolling() {
        settling = false;
        int startItem = scrollStartItem;
        scrollStartItem = -1;
        // Nothing is reported for a scroll that ends where it started, or when no start was
        // recorded.
        if (startItem >= 0 && startItem != currentItem) {
            for (OnWheelScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrolled(this, startItem, currentItem);
            }
            for (OnWheelChangedListener listener : new ArrayList<>(changedListeners)) {
                listener.onChanged(this);
            }
            for (OnWheelListener listener : new ArrayList<>(wheelListeners)) {
                listener.onChanged(this);
            }
        }
        for (OnWheelListener listener : new ArrayList<>(wheelListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    private void stopAnimation() {
        // Removes the queued frame so no scrollStep runs after the stop.
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        // Cleared so the next touch-up starts a new settle instead of being taken for the end of
        // the old one.
        settling = false;
    }
}
