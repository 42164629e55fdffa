/*
 * Butter Knife binding for PrivacyView: the constructor finds four views in source by id and
 * stores them in the target's fields, failing if any is missing or of the wrong type, and unbind
 * clears them.
 */
package com.orange.base.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.base.R2;

public class PrivacyView_ViewBinding implements Unbinder {
  private PrivacyView target;

  public PrivacyView_ViewBinding(PrivacyView target, View source) {
    this.target = target;

    target.btnOk = Utils.findRequiredViewAsType(source, R2.id.btn_ok, "field 'btnOk'", Button.class);
    target.tvExit = Utils.findRequiredViewAsType(source, R2.id.tv_exit, "field 'tvExit'", TextView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R2.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    target.tvWelcome = Utils.findRequiredViewAsType(source, R2.id.tv_welcome, "field 'tvWelcome'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivacyView target = this.target;
    // A second unbind throws instead of doing nothing, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.tvExit = null;
    target.tvPrivacy = null;
    target.tvWelcome = null;
  }
}
