/*
 * Wires all eleven view fields of DiaryListActivity to views found by id in the given source view,
 * and clears them on unbind so later callbacks see null. The null checks in DiaryListActivity's
 * progress methods rely on that clearing.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class DiaryListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the bindings as cleared.
   */
  private DiaryListActivity target;

  public DiaryListActivity_ViewBinding(DiaryListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so a
    // layout change fails here rather than later.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.writeSth = Utils.findRequiredViewAsType(source, R.id.write_sth, "field 'writeSth'", TextView.class);
    target.rvDiary = Utils.findRequiredViewAsType(source, R.id.rvDiary, "field 'rvDiary'", RecyclerView.class);
    target.title_diary = Utils.findRequiredViewAsType(source, R.id.title_diary, "field 'title_diary'", TextView.class);
    target.emptyBg = Utils.findRequiredViewAsType(source, R.id.empty_bg, "field 'emptyBg'", ImageView.class);
    // timeLine is declared as a plain View, so it is looked up without a type check.
    target.timeLine = Utils.findRequiredView(source, R.id.timeline, "field 'timeLine'");
    target.layoutDiaryList = Utils.findRequiredViewAsType(source, R.id.layoutDiaryList, "field 'layoutDiaryList'", RelativeLayout.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layoutProgress, "field 'layoutProgress'", RelativeLayout.class);
    target.pbDownload = Utils.findRequiredViewAsType(source, R.id.pbDownload, "field 'pbDownload'", ProgressBar.class);
    target.tvPrecent = Utils.findRequiredViewAsType(source, R.id.tvPrecent, "field 'tvPrecent'", TextView.class);
  }

  @Override
  public void unbind() {
    DiaryListActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.imgBack = null;
    target.writeSth = null;
    target.rvDiary = null;
    target.title_diary = null;
    target.emptyBg = null;
    target.timeLine = null;
    target.layoutDiaryList = null;
    target.layoutProgress = null;
    target.pbDownload = null;
    target.tvPrecent = null;
  }
}
