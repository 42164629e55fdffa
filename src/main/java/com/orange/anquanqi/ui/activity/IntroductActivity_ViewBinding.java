/*
 * Binds the toolbar of IntroductActivity from the common_toolbar id and clears it on unbind. A
 * second unbind throws because the target is already null.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class IntroductActivity_ViewBinding implements Unbinder {
  private IntroductActivity target;

  public IntroductActivity_ViewBinding(IntroductActivity target, View source) {
    this.target = target;

    // Fails if common_toolbar is absent or is not an androidx Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    IntroductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
