/*
 * Fills SuggestFragment's three text view fields from an inflated layout and nulls them on unbind.
 * Each lookup throws if its id is absent from source or names a view that is not a TextView.
 */
package com.orange.anquanqi.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class SuggestFragment_ViewBinding implements Unbinder {
    private SuggestFragment target;

    public SuggestFragment_ViewBinding(SuggestFragment target, View source) {
        this.target = target;

        target.tvPainDes = Utils.findRequiredViewAsType(source, R.id.tvPainDes, "field 'tvPainDes'", TextView.class);
        target.tvAnalyze = Utils.findRequiredViewAsType(source, R.id.tvAnalyze, "field 'tvAnalyze'", TextView.class);
        target.tvSuggestion = Utils.findRequiredViewAsType(source, R.id.tvSuggestion, "field 'tvSuggestion'", TextView.class);
    }

    @Override
    public void unbind() {
        SuggestFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind throws rather than repeating.
        this.target = null;

        target.tvPainDes = null;
        target.tvAnalyze = null;
        target.tvSuggestion = null;
    }
}
