/*
 * Connects a NameView to its inflated layout. It resolves six views by id into the view's fields
 * and clears them again in unbind, which may run only once.
 */
package com.quavatra.yuanfen.ui.mvp.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavatra.yuanfen.R;
import com.orange.base.view.PathAnimTextView;

public class NameView_ViewBinding implements Unbinder {
  private NameView target;

  public NameView_ViewBinding(NameView target, View source) {
    this.target = target;

    target.imgName = Utils.findRequiredViewAsType(source, R.id.imgName, "field 'imgName'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.etName1 = Utils.findRequiredViewAsType(source, R.id.etName1, "field 'etName1'", EditText.class);
    target.etName2 = Utils.findRequiredViewAsType(source, R.id.etName2, "field 'etName2'", EditText.class);
    // Here the field names differ from their ids: btnStart comes from btnNameStart and paint from
    // patv3. A missing or mistyped view throws during lookup.
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnNameStart, "field 'btnStart'", Button.class);
    target.paint = Utils.findRequiredViewAsType(source, R.id.patv3, "field 'paint'", PathAnimTextView.class);
  }

  @Override
  public void unbind() {
    NameView target = this.target;
    // A repeated unbind throws; nulling the fields afterwards releases the layout's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgName = null;
    target.imgBack = null;
    target.etName1 = null;
    target.etName2 = null;
    target.btnStart = null;
    target.paint = null;
  }
}
