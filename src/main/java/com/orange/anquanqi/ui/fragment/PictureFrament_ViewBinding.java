/*
 * Wires PictureFrament's view fields from an inflated layout and clears them again. The
 * constructor looks up each view by id in source and assigns it straight into the fragment's
 * fields, and unbind reverses this once.
 */
package com.orange.anquanqi.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class PictureFrament_ViewBinding implements Unbinder {
    private PictureFrament target;

    /**
     * Each lookup throws if its id is absent from source or the view found is not of the requested
     * class, so the layout must hold all four views.
     */
    public PictureFrament_ViewBinding(PictureFrament target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.layoutNewsFoot = Utils.findRequiredViewAsType(source, R.id.layoutNewsFoot, "field 'layoutNewsFoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PictureFrament target = this.target;
        // target doubles as the bound flag, so a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.swipeRefreshLayout = null;
        target.recyclerview = null;
        target.layoutNewsFoot = null;
    }
}
