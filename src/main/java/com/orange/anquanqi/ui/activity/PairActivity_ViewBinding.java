/*
 * Binds layoutPair of PairActivity from the root view, throwing if it is missing, and clears it on
 * unbind.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class PairActivity_ViewBinding implements Unbinder {
  private PairActivity target;

  public PairActivity_ViewBinding(PairActivity target, View source) {
    this.target = target;

    target.layoutPair = Utils.findRequiredViewAsType(source, R.id.layoutPair, "field 'layoutPair'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PairActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPair = null;
  }
}
