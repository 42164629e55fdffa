/*
 * Connects a ConstellationView to its inflated layout. The constructor resolves each of the
 * fourteen bound views by id into the matching field, and unbind clears them. The fields stay null
 * until this constructor runs, and unbind may be called only once.
 */
package com.quavatra.yuanfen.ui.mvp.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavatra.yuanfen.R;
import com.orange.base.view.PathAnimTextView;

public class ConstellationView_ViewBinding implements Unbinder {
  private ConstellationView target;

  public ConstellationView_ViewBinding(ConstellationView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the source view
    // or the view has a different class. A layout edit that drops or retypes one of these views
    // therefore fails at binding time.
    target.imgConstellation = Utils.findRequiredViewAsType(source, R.id.imgConstellation, "field 'imgConstellation'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgFemale = Utils.findRequiredViewAsType(source, R.id.imgFemale, "field 'imgFemale'", ImageView.class);
    target.imgMale = Utils.findRequiredViewAsType(source, R.id.imgMale, "field 'imgMale'", ImageView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tvFemale, "field 'tvFemale'", TextView.class);
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tvMale, "field 'tvMale'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
    target.paintConstell = Utils.findRequiredViewAsType(source, R.id.paintConstell, "field 'paintConstell'", PathAnimTextView.class);
    target.tvInfo1 = Utils.findRequiredViewAsType(source, R.id.tvInfo1, "field 'tvInfo1'", TextView.class);
    target.tvInfo2 = Utils.findRequiredViewAsType(source, R.id.tvInfo2, "field 'tvInfo2'", TextView.class);
    target.tvInfo3 = Utils.findRequiredViewAsType(source, R.id.tvInfo3, "field 'tvInfo3'", TextView.class);
    target.tvInfo4 = Utils.findRequiredViewAsType(source, R.id.tvInfo4, "field 'tvInfo4'", TextView.class);
    target.tvInfo5 = Utils.findRequiredViewAsType(source, R.id.tvInfo5, "field 'tvInfo5'", TextView.class);
    target.tvInfo6 = Utils.findRequiredViewAsType(source, R.id.tvInfo6, "field 'tvInfo6'", TextView.class);
  }

  @Override
  public void unbind() {
    ConstellationView target = this.target;
    // Guards against a second unbind; this.target is cleared before the fields, so the guard fires
    // on every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the layout's views, so ConstellationView code running after
    // unbind would see null.
    target.imgConstellation = null;
    target.imgBack = null;
    target.imgFemale = null;
    target.imgMale = null;
    target.tvFemale = null;
    target.tvMale = null;
    target.btnStart = null;
    target.paintConstell = null;
    target.tvInfo1 = null;
    target.tvInfo2 = null;
    target.tvInfo3 = null;
    target.tvInfo4 = null;
    target.tvInfo5 = null;
    target.tvInfo6 = null;
  }
}
