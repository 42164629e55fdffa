/*
 * Binds the toolbar and host frame of MoreItemActivity from the given root view and clears both on
 * unbind.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class MoreItemActivity_ViewBinding implements Unbinder {
  private MoreItemActivity target;

  public MoreItemActivity_ViewBinding(MoreItemActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutMoreItem = Utils.findRequiredViewAsType(source, R.id.layoutMoreItem, "field 'layoutMoreItem'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MoreItemActivity target = this.target;
    // The first call clears target, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.layoutMoreItem = null;
  }
}
