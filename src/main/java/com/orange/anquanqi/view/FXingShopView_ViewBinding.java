/*
 * Connects FXingShopView's bound fields to views found in a layout, and later releases them. The
 * constructor looks up each id under source and stores the view on the target. unbind nulls those
 * fields, and a second unbind throws because target has already been cleared.
 */
package com.orange.anquanqi.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.base.view.WarpLinearLayout;
import com.orange.base.view.X5WebView;
import com.orange.rl.R;

public class FXingShopView_ViewBinding implements Unbinder {
  private FXingShopView target;

  public FXingShopView_ViewBinding(FXingShopView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has a different type, and the
    // quoted field name is put into that error message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webShop = Utils.findRequiredViewAsType(source, R.id.webShop, "field 'webShop'", X5WebView.class);
    target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layoutCategory, "field 'layoutCategory'", FrameLayout.class);
    target.layoutCategorys = Utils.findRequiredViewAsType(source, R.id.layoutCategorys, "field 'layoutCategorys'", WarpLinearLayout.class);
    target.detail_webview_error = Utils.findRequiredViewAsType(source, R.id.detail_webview_error, "field 'detail_webview_error'", LinearLayout.class);
    target.detail_error_refresh = Utils.findRequiredViewAsType(source, R.id.detail_error_refresh, "field 'detail_error_refresh'", Button.class);
  }

  @Override
  public void unbind() {
    FXingShopView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, so the null check above catches a repeat
    // call.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.progressBar = null;
    target.webShop = null;
    target.layoutCategory = null;
    target.layoutCategorys = null;
    target.detail_webview_error = null;
    target.detail_error_refresh = null;
  }
}
