/*
 * A ScrollView that reports every scroll-position change to at most one listener, passing itself
 * with the new and old offsets. Callers register through setScrollViewListener, and with none set
 * it scrolls like a plain ScrollView.
 */
package com.orange.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NorthernScrollView extends ScrollView {

    private ScrollViewListener listener = null;

    public NorthernScrollView(Context context) {
        super(context);
    }

    public NorthernScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NorthernScrollView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The base class applies the scroll first, so the listener sees offsets that are already
        // in effect.
        super.onScrollChanged(x, y, oldX, oldY);
        if (listener != null) {
            listener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public interface ScrollViewListener {

        void onScrollChanged(NorthernScrollView scrollView, int x, int y,
                              int oldX, int oldY);
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }
}
