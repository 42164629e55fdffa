/*
 * Binds the five text views of a SetMenstruationDateActivity layout (date, length, cycle and the
 * two buttons) into its fields and clears them on unbind. Each id is required, so a layout lacking
 * one makes the constructor throw with the field name in the message.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class SetMenstruationDateActivity_ViewBinding implements Unbinder {
  private SetMenstruationDateActivity target;

  public SetMenstruationDateActivity_ViewBinding(SetMenstruationDateActivity target, View source) {
    this.target = target;

    target.tvLast = Utils.findRequiredViewAsType(source, R.id.tvLast, "field 'tvLast'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tvCycle = Utils.findRequiredViewAsType(source, R.id.tvCycle, "field 'tvCycle'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    target.tvGosee = Utils.findRequiredViewAsType(source, R.id.tvGosee, "field 'tvGosee'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields are nulled, so a second call throws instead of acting on
    // the activity again.
    SetMenstruationDateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLast = null;
    target.tvNumber = null;
    target.tvCycle = null;
    target.tvSubmit = null;
    target.tvGosee = null;
  }
}
