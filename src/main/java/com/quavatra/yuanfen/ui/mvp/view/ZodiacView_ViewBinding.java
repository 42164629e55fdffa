/*
 * Assigns six views of view_zodiac, looked up by id inside the source view, to ZodiacView's
 * fields. These are the picture, back image, both animal labels, the start button and the
 * path-animation text view. Any missing id or wrong type throws while binding. unbind checks it
 * has not run before, forgets the view object, and nulls all six fields.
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

/**
 * Binds the views of ZodiacView by id and clears them again on unbind.
 */
public class ZodiacView_ViewBinding implements Unbinder {
  private ZodiacView target;

  public ZodiacView_ViewBinding(ZodiacView target, View source) {
    this.target = target;

    target.imgZodiac = Utils.findRequiredViewAsType(source, R.id.imgZodiac, "field 'imgZodiac'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tvFemale, "field 'tvFemale'", TextView.class);
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tvMale, "field 'tvMale'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
    // The path-animation view is bound by its own class, so the layout must use PathAnimTextView
    // for this id.
    target.paintZodiac = Utils.findRequiredViewAsType(source, R.id.paintZodiac, "field 'paintZodiac'", PathAnimTextView.class);
  }

  @Override
  public void unbind() {
    ZodiacView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the six view fields, so a second call fails on the check above
    // rather than running twice.
    this.target = null;

    target.imgZodiac = null;
    target.imgBack = null;
    target.tvFemale = null;
    target.tvMale = null;
    target.btnStart = null;
    target.paintZodiac = null;
  }
}
