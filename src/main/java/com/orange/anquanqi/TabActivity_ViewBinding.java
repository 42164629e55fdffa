/*
 * Binds TabActivity's two view fields to views looked up in the given root, and clears them again
 * on unbind.
 */
package com.orange.anquanqi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orange.anquanqi.view.CustomViewPager;
import com.orange.rl.R;

public class TabActivity_ViewBinding implements Unbinder {
  private TabActivity target;

  public TabActivity_ViewBinding(TabActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is absent or the view is not of the
    // given type.
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.tabViewpager, "field 'viewpager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    TabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a second unbind reaches the throw above.
    this.target = null;

    target.navigation = null;
    target.viewpager = null;
  }
}
