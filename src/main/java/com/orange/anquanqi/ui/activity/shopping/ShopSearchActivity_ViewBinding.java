/*
 * Binds the thirteen view fields of ShopSearchActivity from a source view when constructed,
 * looking each one up by id and expected type. Unbind nulls all of them, so the activity no longer
 * refers to the views. After that the binding is spent: its target reference is cleared and a
 * second call throws.
 */
package com.orange.anquanqi.ui.activity.shopping;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.base.view.WarpLinearLayout;
import com.orange.base.view.X5WebView;
import com.orange.rl.R;

public class ShopSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks the binding as already cleared.
   */
  private ShopSearchActivity target;

  public ShopSearchActivity_ViewBinding(ShopSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the source or
    // the view has another type, so the layout must provide all thirteen ids.
    target.imgSearchBack = Utils.findRequiredViewAsType(source, R.id.imgSearchBack, "field 'imgSearchBack'", ImageView.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layoutSearch, "field 'layoutSearch'", RelativeLayout.class);
    target.layoutHot = Utils.findRequiredViewAsType(source, R.id.layoutHot, "field 'layoutHot'", WarpLinearLayout.class);
    target.layoutHistorySearch = Utils.findRequiredViewAsType(source, R.id.layoutHistorySearch, "field 'layoutHistorySearch'", WarpLinearLayout.class);
    target.layoutHistoryDelete = Utils.findRequiredViewAsType(source, R.id.layoutHistoryDelete, "field 'layoutHistoryDelete'", LinearLayout.class);
    target.layoutHistory = Utils.findRequiredViewAsType(source, R.id.layoutHistory, "field 'layoutHistory'", LinearLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The view at this id must be an X5WebView or a subclass of it.
    target.webSearchShop = Utils.findRequiredViewAsType(source, R.id.webSearchShop, "field 'webSearchShop'", X5WebView.class);
    target.layoutShop = Utils.findRequiredViewAsType(source, R.id.layoutShop, "field 'layoutShop'", RelativeLayout.class);
    target.detail_webview_error = Utils.findRequiredViewAsType(source, R.id.detail_webview_error, "field 'detail_webview_error'", LinearLayout.class);
    target.detail_error_refresh = Utils.findRequiredViewAsType(source, R.id.detail_error_refresh, "field 'detail_error_refresh'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the assignments below still
    // reach the activity.
    ShopSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that touches any of these fields finds null.
    target.imgSearchBack = null;
    target.layoutSearch = null;
    target.layoutHot = null;
    target.layoutHistorySearch = null;
    target.layoutHistoryDelete = null;
    target.layoutHistory = null;
    target.tvSearch = null;
    target.etSearch = null;
    target.progressBar = null;
    target.webSearchShop = null;
    target.layoutShop = null;
    target.detail_webview_error = null;
    target.detail_error_refresh = null;
  }
}
