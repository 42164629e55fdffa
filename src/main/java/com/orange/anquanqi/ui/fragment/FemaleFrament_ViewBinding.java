/*
 * Binds FemaleFrament's toolbar, indicator and pager fields to the common_toolbar, indicator and
 * viewpager views under the given root, and sets all three back to null on unbind. Construction
 * fails if any of the three is missing or of the wrong class, and a second unbind throws
 * IllegalStateException.
 */
package com.orange.anquanqi.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.base.view.RVPIndicator;
import com.orange.rl.R;

public class FemaleFrament_ViewBinding implements Unbinder {
  private FemaleFrament target;

  public FemaleFrament_ViewBinding(FemaleFrament target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", RVPIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FemaleFrament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mIndicator = null;
    target.mViewPager = null;
  }
}
