/*
 * Fills StrategyFrament's toolbar and layoutStrategy fields from an inflated layout and clears
 * them on unbind. Both lookups throw if the id is missing or the view has another class.
 */
package com.orange.anquanqi.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class StrategyFrament_ViewBinding implements Unbinder {
    private StrategyFrament target;

    public StrategyFrament_ViewBinding(StrategyFrament target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
        target.layoutStrategy = Utils.findRequiredViewAsType(source, R.id.layoutStrategy, "field 'layoutStrategy'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        StrategyFrament target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first turns a second unbind into an exception.
        this.target = null;

        target.toolbar = null;
        target.layoutStrategy = null;
    }
}
