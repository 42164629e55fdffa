/*
 * Assigns five views of activity_pair, found by id inside the source view, to NamePairActivity's
 * fields. Here tvName is bound where the constellation screen binds tvZodiac. A missing id or
 * wrong view type throws immediately. unbind clears the same five fields and drops the activity.
 */
package com.quavatra.yuanfen.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavatra.yuanfen.R;

/**
 * Binds the views of NamePairActivity from activity_pair. A second unbind throws.
 */
public class NamePairActivity_ViewBinding implements Unbinder {
  private NamePairActivity target;

  public NamePairActivity_ViewBinding(NamePairActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // tv_name is the one id here that the other pair bindings do not look up.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvPairPrecent = Utils.findRequiredViewAsType(source, R.id.tv_pair_precent, "field 'tvPairPrecent'", TextView.class);
  }

  @Override
  public void unbind() {
    NamePairActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity is forgotten first, so the guard above rejects any second unbind.
    this.target = null;

    target.imgBack = null;
    target.tvName = null;
    target.tvDes = null;
    target.tvInfo = null;
    target.tvPairPrecent = null;
  }
}
