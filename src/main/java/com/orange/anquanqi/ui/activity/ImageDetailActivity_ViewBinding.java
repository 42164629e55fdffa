/*
 * Binds the five view fields of ImageDetailActivity from a root view and clears them again. The
 * constructor resolves each id to a view of the stated type, and unbind nulls those fields along
 * with the held target.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class ImageDetailActivity_ViewBinding implements Unbinder {
  private ImageDetailActivity target;

  /**
   * Each lookup is required; a missing id or a wrong view type fails here, and the quoted field
   * name appears in the error.
   */
  public ImageDetailActivity_ViewBinding(ImageDetailActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgPicture = Utils.findRequiredViewAsType(source, R.id.imgPicture, "field 'imgPicture'", ImageView.class);
    target.tvOneDetail = Utils.findRequiredViewAsType(source, R.id.tvOneDetail, "field 'tvOneDetail'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.layoutImage = Utils.findRequiredViewAsType(source, R.id.layoutImage, "field 'layoutImage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ImageDetailActivity target = this.target;
    // Because the first call drops the target, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.imgPicture = null;
    target.tvOneDetail = null;
    target.tvDate = null;
    target.layoutImage = null;
  }
}
