/*
 * Binds DetailFragment's single list field to the slv_suggest view under the root, and clears it
 * on unbind; construction fails if that view is missing or is not a ListView.
 */
package com.orange.anquanqi.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class DetailFragment_ViewBinding implements Unbinder {
  private DetailFragment target;

  public DetailFragment_ViewBinding(DetailFragment target, View source) {
    this.target = target;

    target.slvSuggest = Utils.findRequiredViewAsType(source, R.id.slv_suggest, "field 'slvSuggest'", ListView.class);
  }

  @Override
  public void unbind() {
    DetailFragment target = this.target;
    // Unbinding twice throws; the target is dropped before its field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slvSuggest = null;
  }
}
