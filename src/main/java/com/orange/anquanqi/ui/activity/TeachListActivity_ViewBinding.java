/*
 * Binds the toolbar and the four lesson entries of a TeachListActivity layout into its fields and
 * nulls them again on unbind. Each lookup is required and typed. A layout missing any of the five
 * ids, or holding a different view type under one, makes the constructor throw with the quoted
 * field name.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class TeachListActivity_ViewBinding implements Unbinder {
  private TeachListActivity target;

  public TeachListActivity_ViewBinding(TeachListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutTeach2 = Utils.findRequiredViewAsType(source, R.id.layoutTeach2, "field 'layoutTeach2'", LinearLayout.class);
    target.layoutTeach3 = Utils.findRequiredViewAsType(source, R.id.layoutTeach3, "field 'layoutTeach3'", LinearLayout.class);
    target.layoutTeach4 = Utils.findRequiredViewAsType(source, R.id.layoutTeach4, "field 'layoutTeach4'", LinearLayout.class);
    target.layoutTeach5 = Utils.findRequiredViewAsType(source, R.id.layoutTeach5, "field 'layoutTeach5'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind throws rather than acting on the
    // activity again.
    TeachListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.layoutTeach2 = null;
    target.layoutTeach3 = null;
    target.layoutTeach4 = null;
    target.layoutTeach5 = null;
  }
}
