/*
 * Connects a BloodtypeView to its inflated layout. The constructor looks up each of the twelve
 * bound views in the source view by id and assigns it to the matching field, and unbind clears
 * those fields again. The view's own code must not touch these fields before binding, and unbind
 * may run only once.
 */
package com.quavatra.yuanfen.ui.mvp.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavatra.yuanfen.R;
import com.orange.base.view.PathAnimTextView;

public class BloodtypeView_ViewBinding implements Unbinder {
  private BloodtypeView target;

  public BloodtypeView_ViewBinding(BloodtypeView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has a different class. A layout edit that drops or retypes one of these views therefore
    // fails here rather than leaving a null field.
    target.imgBloodType = Utils.findRequiredViewAsType(source, R.id.imgBloodType, "field 'imgBloodType'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvFemaleBlood = Utils.findRequiredViewAsType(source, R.id.tvFemaleBlood, "field 'tvFemaleBlood'", TextView.class);
    target.tvMaleBlood = Utils.findRequiredViewAsType(source, R.id.tvMaleBlood, "field 'tvMaleBlood'", TextView.class);
    target.btnBloodStart = Utils.findRequiredViewAsType(source, R.id.btnBloodStart, "field 'btnBloodStart'", Button.class);
    target.paintBlood = Utils.findRequiredViewAsType(source, R.id.paintBlood, "field 'paintBlood'", PathAnimTextView.class);
    target.tvInfo1 = Utils.findRequiredViewAsType(source, R.id.tvInfo1, "field 'tvInfo1'", TextView.class);
    target.tvInfo2 = Utils.findRequiredViewAsType(source, R.id.tvInfo2, "field 'tvInfo2'", TextView.class);
    target.tvInfo3 = Utils.findRequiredViewAsType(source, R.id.tvInfo3, "field 'tvInfo3'", TextView.class);
    target.tvInfo4 = Utils.findRequiredViewAsType(source, R.id.tvInfo4, "field 'tvInfo4'", TextView.class);
    target.tvInfo5 = Utils.findRequiredViewAsType(source, R.id.tvInfo5, "field 'tvInfo5'", TextView.class);
    target.tvInfo6 = Utils.findRequiredViewAsType(source, R.id.tvInfo6, "field 'tvInfo6'", TextView.class);
  }

  @Override
  public void unbind() {
    BloodtypeView target = this.target;
    // A second unbind throws; this.target is cleared first so that any later call hits this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the layout's views, so BloodtypeView code running
    // after unbind would see null.
    target.imgBloodType = null;
    target.imgBack = null;
    target.tvFemaleBlood = null;
    target.tvMaleBlood = null;
    target.btnBloodStart = null;
    target.paintBlood = null;
    target.tvInfo1 = null;
    target.tvInfo2 = null;
    target.tvInfo3 = null;
    target.tvInfo4 = null;
    target.tvInfo5 = null;
    target.tvInfo6 = null;
  }
}
