/*
 * Binds and releases the single HistogramView field of AnalyzeFrament. The constructor looks up
 * the required view by id and assigns it into the fragment, and unbind clears both the stored
 * target and that field.
 */
package com.orange.anquanqi.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.anquanqi.view.HistogramView;
import com.orange.rl.R;

public class AnalyzeFrament_ViewBinding implements Unbinder {
  private AnalyzeFrament target;

  public AnalyzeFrament_ViewBinding(AnalyzeFrament target, View source) {
    this.target = target;

    target.hv = Utils.findRequiredViewAsType(source, R.id.hv, "field 'hv'", HistogramView.class);
  }

  @Override
  public void unbind() {
    AnalyzeFrament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hv = null;
  }
}
