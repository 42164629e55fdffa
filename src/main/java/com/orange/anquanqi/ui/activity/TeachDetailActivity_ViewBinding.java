/*
 * Binds the toolbar and the lesson container of a TeachDetailActivity layout into its fields and
 * clears them on unbind. Both ids are required, so a missing one makes construction throw.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class TeachDetailActivity_ViewBinding implements Unbinder {
  private TeachDetailActivity target;

  public TeachDetailActivity_ViewBinding(TeachDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutTeach = Utils.findRequiredViewAsType(source, R.id.layoutTeach, "field 'layoutTeach'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of repeating the cleanup.
    TeachDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.layoutTeach = null;
  }
}
