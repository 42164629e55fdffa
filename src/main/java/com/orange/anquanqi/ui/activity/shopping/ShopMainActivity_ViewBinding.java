/*
 * Binds ShopMainActivity's bottom navigation bar and custom view pager from a source view when
 * constructed, and clears both fields again on unbind.
 */
package com.orange.anquanqi.ui.activity.shopping;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orange.anquanqi.view.CustomViewPager;
import com.orange.rl.R;

public class ShopMainActivity_ViewBinding implements Unbinder {
  private ShopMainActivity target;

  public ShopMainActivity_ViewBinding(ShopMainActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the exception thrown when the id is missing from the source
    // or the view there has another type.
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.tabViewpager, "field 'viewpager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    ShopMainActivity target = this.target;
    // A second unbind throws, because the first one nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigation = null;
    target.viewpager = null;
  }
}
