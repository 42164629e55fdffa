/*
 * Animates a view's layout height from one pixel value to another over 200 ms. It rewrites the
 * view's layout params on every frame and requests a new layout. The view is made visible as soon
 * as the animation is built.
 */
package com.orange.base.view.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    public HeightAnimation(View view, int fromHeight, int toHeight) {
        setup(view, fromHeight, toHeight);
    }

    private View view = null;
    private ViewGroup.LayoutParams layoutParams = null;
    private int fromHeight = 0;
    private int toHeight = 0;

    private void setup(View view, int fromHeight, int toHeight) {
        this.setDuration(200);

        this.view = view;
        layoutParams = view.getLayoutParams();

        this.fromHeight = fromHeight;
        this.toHeight = toHeight;

        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // The height grows linearly with the interpolated fraction. For example, 0 to 200 at 0.5
        // gives 0 + (int)(200 * 0.5) = 100, and the cast truncates. The params object is the one
        // read in setup, so requestLayout is what applies the new height.
        layoutParams.height = fromHeight + (int)((toHeight - fromHeight) * interpolatedTime);
        view.requestLayout();
    }
}
