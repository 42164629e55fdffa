/*
 * Finds layoutPregnant by id in the inflated layout for PregnantView; unbind clears it and throws
 * if called a second time.
 */
package com.orange.anquanqi.ui.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class PregnantView_ViewBinding implements Unbinder {
  private PregnantView target;

  public PregnantView_ViewBinding(PregnantView target, View source) {
    this.target = target;

    target.layoutPregnant = Utils.findRequiredViewAsType(source, R.id.layoutPregnant, "field 'layoutPregnant'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PregnantView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPregnant = null;
  }
}
