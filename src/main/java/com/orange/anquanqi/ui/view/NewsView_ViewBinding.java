/*
 * Connects NewsView's three annotated fields to views found by id in the inflated layout, and
 * later releases them.
 */
package com.orange.anquanqi.ui.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class NewsView_ViewBinding implements Unbinder {
  private NewsView target;

  /**
   * Each lookup throws, naming the field, if the id is missing or the view has another type, so a
   * layout that lacks one of these ids fails here.
   */
  public NewsView_ViewBinding(NewsView target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.layoutNewsFoot = Utils.findRequiredViewAsType(source, R.id.layoutNewsFoot, "field 'layoutNewsFoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewsView target = this.target;
    // A second unbind throws; target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.layoutNewsFoot = null;
  }
}
