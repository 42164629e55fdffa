/*
 * Binds the toolbar and the detail text view of a ReduceDetailActivity layout into its fields and
 * clears them on unbind. Both ids are required, so a missing one makes construction throw.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class ReduceDetailActivity_ViewBinding implements Unbinder {
  private ReduceDetailActivity target;

  public ReduceDetailActivity_ViewBinding(ReduceDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvReduceDetail = Utils.findRequiredViewAsType(source, R.id.tvReduceDetail, "field 'tvReduceDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw rather than null the fields twice.
    ReduceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvReduceDetail = null;
  }
}
