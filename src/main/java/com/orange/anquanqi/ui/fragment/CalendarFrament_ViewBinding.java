/*
 * Binds each view field of a CalendarFrament to the view with the matching id under the given
 * root, and sets those fields back to null on unbind. A missing view, or one of the wrong class,
 * makes construction fail, and the quoted field name identifies it in the error. The fields are
 * only usable between construction and unbind; after unbind they are null, which the fragment's
 * delayed dateView callbacks check for.
 */
package com.orange.anquanqi.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.anquanqi.view.DateView;
import com.orange.anquanqi.view.DegreeView;
import com.orange.anquanqi.view.ProgressView;
import com.orange.rl.R;

/**
 * Every field written in the constructor is also cleared in unbind, so adding a bound field means
 * editing both lists.
 */
public class CalendarFrament_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it becomes null on unbind and doubles as the already-unbound flag.
   */
  private CalendarFrament target;

  /**
   * The source must be the inflated layout that contains every id below, as each lookup is
   * required.
   */
  public CalendarFrament_ViewBinding(CalendarFrament target, View source) {
    this.target = target;

    // Looks up the id under source and casts it to the given class; the string only names the
    // field in the error message.
    target.imgAnalyze = Utils.findRequiredViewAsType(source, R.id.imgAnalyze, "field 'imgAnalyze'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date_view, "field 'dateView'", DateView.class);
    target.dvFlow = Utils.findRequiredViewAsType(source, R.id.dv_flow, "field 'dvFlow'", ProgressView.class);
    target.dvPain = Utils.findRequiredViewAsType(source, R.id.dv_pain, "field 'dvPain'", ProgressView.class);
    target.llMtCome = Utils.findRequiredViewAsType(source, R.id.ll_mt_come, "field 'llMtCome'", LinearLayout.class);
    target.llMtBack = Utils.findRequiredViewAsType(source, R.id.ll_mt_back, "field 'llMtBack'", LinearLayout.class);
    target.imgMTCome = Utils.findRequiredViewAsType(source, R.id.img_mt_come, "field 'imgMTCome'", ImageView.class);
    target.imgMTBack = Utils.findRequiredViewAsType(source, R.id.img_mt_back, "field 'imgMTBack'", ImageView.class);
    target.imgLeftMonth = Utils.findRequiredViewAsType(source, R.id.iv_click_left_month, "field 'imgLeftMonth'", ImageView.class);
    target.imgRightMonth = Utils.findRequiredViewAsType(source, R.id.iv_click_right_month, "field 'imgRightMonth'", ImageView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.dvMood = Utils.findRequiredViewAsType(source, R.id.dvMood, "field 'dvMood'", DegreeView.class);
    target.dvHabit = Utils.findRequiredViewAsType(source, R.id.dvHabit, "field 'dvHabit'", DegreeView.class);
    target.layoutWeight = Utils.findRequiredViewAsType(source, R.id.layoutWeight, "field 'layoutWeight'", LinearLayout.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    target.layoutTemp = Utils.findRequiredViewAsType(source, R.id.layoutTemp, "field 'layoutTemp'", LinearLayout.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tvTemp, "field 'tvTemp'", TextView.class);
    target.layoutIll = Utils.findRequiredViewAsType(source, R.id.layoutIll, "field 'layoutIll'", LinearLayout.class);
    target.tvIll = Utils.findRequiredViewAsType(source, R.id.tvIll, "field 'tvIll'", TextView.class);
    target.cbLove = Utils.findRequiredViewAsType(source, R.id.cbLove, "field 'cbLove'", CheckBox.class);
    target.layoutMore = Utils.findRequiredViewAsType(source, R.id.layoutMore, "field 'layoutMore'", LinearLayout.class);
    target.layoutDiary = Utils.findRequiredViewAsType(source, R.id.layoutDiary, "field 'layoutDiary'", LinearLayout.class);
    target.tvDiaryCount = Utils.findRequiredViewAsType(source, R.id.tvDiaryCount, "field 'tvDiaryCount'", TextView.class);
    target.vfDes = Utils.findRequiredViewAsType(source, R.id.vfDes, "field 'vfDes'", ViewFlipper.class);
    target.tvGoToday = Utils.findRequiredViewAsType(source, R.id.tvGoToday, "field 'tvGoToday'", TextView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layoutEmpty, "field 'layoutEmpty'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CalendarFrament target = this.target;
    // A second unbind throws IllegalStateException instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its reference first, then nulls every view field so the fragment no longer
    // holds the destroyed view tree.
    this.target = null;

    target.imgAnalyze = null;
    target.tvDate = null;
    target.dateView = null;
    target.dvFlow = null;
    target.dvPain = null;
    target.llMtCome = null;
    target.llMtBack = null;
    target.imgMTCome = null;
    target.imgMTBack = null;
    target.imgLeftMonth = null;
    target.imgRightMonth = null;
    target.tvToday = null;
    target.dvMood = null;
    target.dvHabit = null;
    target.layoutWeight = null;
    target.tvWeight = null;
    target.layoutTemp = null;
    target.tvTemp = null;
    target.layoutIll = null;
    target.tvIll = null;
    target.cbLove = null;
    target.layoutMore = null;
    target.layoutDiary = null;
    target.tvDiaryCount = null;
    target.vfDes = null;
    target.tvGoToday = null;
    target.layoutEmpty = null;
  }
}
