/*
 * Connects IllActivity's four view fields to views in a given root: the constructor looks each one
 * up by id and assigns it, and unbind sets them back to null. A second unbind call throws because
 * the target reference is cleared on the first.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class IllActivity_ViewBinding implements Unbinder {
    private IllActivity target;

    public IllActivity_ViewBinding(IllActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or has the
        // wrong view type.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", TextView.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        IllActivity target = this.target;
        // target is null only after an earlier unbind, so a repeated call is rejected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call hits the check above.
        this.target = null;

        target.imgBack = null;
        target.tvTitle = null;
        target.tvEdit = null;
        target.layoutContent = null;
    }
}
