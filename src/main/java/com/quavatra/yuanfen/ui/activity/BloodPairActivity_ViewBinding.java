/*
 * Looks up five views of activity_pair inside the source view by id and assigns them to the
 * activity's fields. Each lookup fails at once if the view is missing or has the wrong type.
 * unbind sets every one of those fields back to null and forgets the activity.
 */
package com.quavatra.yuanfen.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavatra.yuanfen.R;

/**
 * Binds the views of BloodPairActivity from activity_pair. A second unbind throws.
 */
public class BloodPairActivity_ViewBinding implements Unbinder {
  private BloodPairActivity target;

  public BloodPairActivity_ViewBinding(BloodPairActivity target, View source) {
    this.target = target;

    // The quoted text only names the field in Butterknife's error if the id is missing or the view
    // is not an ImageView.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvZodiac = Utils.findRequiredViewAsType(source, R.id.tv_zodiac, "field 'tvZodiac'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvPairPrecent = Utils.findRequiredViewAsType(source, R.id.tv_pair_precent, "field 'tvPairPrecent'", TextView.class);
  }

  @Override
  public void unbind() {
    BloodPairActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so the null check above catches any later
    // call.
    this.target = null;

    target.imgBack = null;
    target.tvZodiac = null;
    target.tvDes = null;
    target.tvInfo = null;
    target.tvPairPrecent = null;
  }
}
