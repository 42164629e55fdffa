/*
 * Connects a WriteDiaryActivity to the views of its inflated layout. The constructor looks up
 * fifteen views by resource id in the given source view and stores each one in a field of the
 * activity, and unbind later clears those same fields. The two calls are meant as a pair: this
 * object holds the activity only between them, and a second unbind is rejected.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.anquanqi.view.ScrollEditText;
import com.orange.rl.R;

public class WriteDiaryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; a null value here is the sign that the
   * bindings are already cleared.
   */
  private WriteDiaryActivity target;

  /**
   * @param target 目标类
   * @param source 当前布局
   */
  public WriteDiaryActivity_ViewBinding(WriteDiaryActivity target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the field in its message, if the layout lacks the id or
    // the view is not of the given class. A layout change that drops or retypes one of these views
    // therefore breaks here rather than later with a null field.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    target.tvDayOfMonth = Utils.findRequiredViewAsType(source, R.id.tvDayOfMonth, "field 'tvDayOfMonth'", TextView.class);
    target.tvSaveContent = Utils.findRequiredViewAsType(source, R.id.tvSaveContent, "field 'tvSaveContent'", TextView.class);
    target.etSaveContent = Utils.findRequiredViewAsType(source, R.id.etSaveContent, "field 'etSaveContent'", ScrollEditText.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", ImageView.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.img5, "field 'img5'", ImageView.class);
    target.btnWheather = Utils.findRequiredViewAsType(source, R.id.btnWheather, "field 'btnWheather'", ImageView.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", RelativeLayout.class);
    target.bottom_content = Utils.findRequiredViewAsType(source, R.id.bottom_content, "field 'bottom_content'", RelativeLayout.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The activity is read into a local first because the field is nulled before the views are
    // released.
    WriteDiaryActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the field before the views means a repeated unbind reaches the exception above
    // instead of touching the activity again.
    this.target = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.tvEdit = null;
    target.tvDayOfMonth = null;
    target.tvSaveContent = null;
    target.etSaveContent = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.btnWheather = null;
    target.bottom_layout = null;
    target.bottom_content = null;
    target.content_layout = null;
  }
}
