/*
 * Assigns WebH5Activity's annotated view fields from a source view in the constructor and sets
 * them to null in unbind. Every lookup is required: a missing id or a view of another type throws
 * with a message that names the field. unbind works only once, because target is cleared and a
 * second call throws IllegalStateException.
 */
package com.orange.base.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.base.R;
import com.orange.base.view.X5WebView;

public class WebH5Activity_ViewBinding implements Unbinder {
  private WebH5Activity target;

  public WebH5Activity_ViewBinding(WebH5Activity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.x5WebView, "field 'webView'", X5WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.detail_webview_error = Utils.findRequiredViewAsType(source, R.id.detail_webview_error, "field 'detail_webview_error'", LinearLayout.class);
    target.detail_error_refresh = Utils.findRequiredViewAsType(source, R.id.detail_error_refresh, "field 'detail_error_refresh'", Button.class);
  }

  @Override
  public void unbind() {
    WebH5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
    target.progressBar = null;
    target.detail_webview_error = null;
    target.detail_error_refresh = null;
  }
}
