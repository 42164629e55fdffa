/*
 * Connects AdDetailActivity's toolbar and layoutAd fields to views found by id in the source view,
 * and clears them again on unbind.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class AdDetailActivity_ViewBinding implements Unbinder {
  private AdDetailActivity target;

  public AdDetailActivity_ViewBinding(AdDetailActivity target, View source) {
    this.target = target;

    // A missing view, or a view of another type, makes the lookup throw instead of leaving the
    // field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layoutAd, "field 'layoutAd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdDetailActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.layoutAd = null;
  }
}
