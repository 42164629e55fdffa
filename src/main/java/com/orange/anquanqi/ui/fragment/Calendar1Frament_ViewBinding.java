/*
 * Connects Calendar1Frament's ten annotated view fields to a created view and releases them again.
 * The constructor looks up each id in the source view and writes the typed result into the
 * fragment's package-visible field, so these ids and types must match the layout. unbind nulls its
 * own target first, so a second call throws; it then clears every field, leaving the fragment with
 * no view references after teardown.
 */
package com.orange.anquanqi.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.anquanqi.view.MonthDateView;
import com.orange.rl.R;

public class Calendar1Frament_ViewBinding implements Unbinder {
  private Calendar1Frament target;

  /**
   * Each lookup fails at once, with a message naming the field, if the id is absent or has another
   * type, rather than leaving a null field behind.
   */
  public Calendar1Frament_ViewBinding(Calendar1Frament target, View source) {
    this.target = target;

    target.imgAnalyze = Utils.findRequiredViewAsType(source, R.id.imgAnalyze, "field 'imgAnalyze'", ImageView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tvToday, "field 'tvToday'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layoutTitle, "field 'layoutTitle'", RelativeLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
    target.tvMonthEn = Utils.findRequiredViewAsType(source, R.id.tvMonthEn, "field 'tvMonthEn'", TextView.class);
    target.tvMonthCh = Utils.findRequiredViewAsType(source, R.id.tvMonthCh, "field 'tvMonthCh'", TextView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.monthDateView = Utils.findRequiredViewAsType(source, R.id.monthDateView, "field 'monthDateView'", MonthDateView.class);
    target.layoutMore = Utils.findRequiredViewAsType(source, R.id.layoutMore, "field 'layoutMore'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    Calendar1Frament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAnalyze = null;
    target.tvToday = null;
    target.layoutTitle = null;
    target.tvDate = null;
    target.tvYear = null;
    target.tvMonthEn = null;
    target.tvMonthCh = null;
    target.bg = null;
    target.monthDateView = null;
    target.layoutMore = null;
  }
}
