/*
 * Binds CareActivity's toolbar and layoutCare container from the source view by id, failing if
 * either is missing or of another type. unbind nulls both fields again, and a second unbind throws
 * because the target is already cleared.
 */
package com.orange.anquanqi.ui.activity.shopping;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class CareActivity_ViewBinding implements Unbinder {
  private CareActivity target;

  /**
   * @param target 目标类
   * @param source 当前布局
   */
  public CareActivity_ViewBinding(CareActivity target, View source) {
    this.target = target;

    target.layoutCare = Utils.findRequiredViewAsType(source, R.id.layoutCare, "field 'layoutCare'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CareActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.layoutCare = null;
    target.toolbar = null;
  }
}
