/*
 * Binds the five views of NewsDetailActivity (toolbar, progress bar, web view, error panel and
 * retry button) from the root view, and nulls them on unbind.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.base.view.X5WebView;
import com.orange.rl.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // type; the quoted text names the field in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webNews = Utils.findRequiredViewAsType(source, R.id.webNews, "field 'webNews'", X5WebView.class);
    target.detail_webview_error = Utils.findRequiredViewAsType(source, R.id.detail_webview_error, "field 'detail_webview_error'", LinearLayout.class);
    target.detail_error_refresh = Utils.findRequiredViewAsType(source,R.id.detail_error_refresh,"field 'detail_error_refresh'", Button.class);
  }

  @Override
  public void unbind() {
    NewsDetailActivity target = this.target;
    // The target reference is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
    target.webNews = null;
    target.detail_webview_error = null;
    target.detail_error_refresh = null;
  }
}
