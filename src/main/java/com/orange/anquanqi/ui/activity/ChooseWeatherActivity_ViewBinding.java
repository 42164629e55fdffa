/*
 * Fills ChooseWeatherActivity's gridView and cancel fields from views found by id in the source
 * view, and nulls them on unbind.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class ChooseWeatherActivity_ViewBinding implements Unbinder {
  private ChooseWeatherActivity target;

  public ChooseWeatherActivity_ViewBinding(ChooseWeatherActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the fields are
    // never left null after binding.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseWeatherActivity target = this.target;
    // A second unbind finds target already null and throws, since the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.cancel = null;
  }
}
