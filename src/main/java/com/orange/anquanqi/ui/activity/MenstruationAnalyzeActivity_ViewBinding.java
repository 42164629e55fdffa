/*
 * Binds eight view fields of MenstruationAnalyzeActivity from a root view and releases them on
 * unbind. Seven are text or layout views and one is a custom pager.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.anquanqi.view.CustomViewPager;
import com.orange.rl.R;

public class MenstruationAnalyzeActivity_ViewBinding implements Unbinder {
  private MenstruationAnalyzeActivity target;

  /**
   * Looks up each id in the order listed. The first missing or mistyped view stops the binding
   * with an error naming that field, and the fields after it stay unset.
   */
  public MenstruationAnalyzeActivity_ViewBinding(MenstruationAnalyzeActivity target, View source) {
    this.target = target;

    target.llArc = Utils.findRequiredViewAsType(source, R.id.ll_arc, "field 'llArc'", LinearLayout.class);
    target.tvAnalyze = Utils.findRequiredViewAsType(source, R.id.tv_analyze, "field 'tvAnalyze'", TextView.class);
    target.tvPain = Utils.findRequiredViewAsType(source, R.id.tvPain, "field 'tvPain'", TextView.class);
    target.tvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'tvSuggest'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvCycle = Utils.findRequiredViewAsType(source, R.id.tv_cycle, "field 'tvCycle'", TextView.class);
    target.tvDateNumber = Utils.findRequiredViewAsType(source, R.id.tv_date_number, "field 'tvDateNumber'", TextView.class);
    // The view_pager id must be a CustomViewPager in the layout, or the typed lookup fails.
    target.pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pager'", CustomViewPager.class);
  }

  /**
   * Clears the held target first, so a repeat call hits the null check and throws. It then nulls
   * every bound field so the activity no longer holds the views.
   */
  @Override
  public void unbind() {
    MenstruationAnalyzeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llArc = null;
    target.tvAnalyze = null;
    target.tvPain = null;
    target.tvSuggest = null;
    target.tvDetail = null;
    target.tvCycle = null;
    target.tvDateNumber = null;
    target.pager = null;
  }
}
