/*
 * Binds six ShopDetailActivity views from the source view by id: the back image, the title, the
 * progress bar, the X5WebView, the error panel and the refresh button. The constructor must run
 * before any of those fields are used, and unbind releases them.
 */
package com.orange.anquanqi.ui.activity.shopping;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.base.view.X5WebView;
import com.orange.rl.R;

public class ShopDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind. A null value means unbind already ran, and
   * calling it again throws.
   */
  private ShopDetailActivity target;

  /**
   * @param target 目标类
   * @param source 当前布局
   */
  public ShopDetailActivity_ViewBinding(ShopDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with the field name in its message if the id is absent or the view is
    // another class, so the web view in the layout must keep the exact X5WebView type.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webShop = Utils.findRequiredViewAsType(source, R.id.webShop, "field 'webShop'", X5WebView.class);
    target.detail_webview_error = Utils.findRequiredViewAsType(source, R.id.detail_webview_error, "field 'detail_webview_error'", LinearLayout.class);
    target.detail_error_refresh = Utils.findRequiredViewAsType(source, R.id.detail_error_refresh, "field 'detail_error_refresh'", Button.class);
  }

  @Override
  public void unbind() {
    ShopDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.progressBar = null;
    target.webShop = null;
    target.detail_webview_error = null;
    target.detail_error_refresh = null;
  }
}
