/*
 * Binds the views of a PairListActivity layout into that activity's fields and later releases
 * them. The constructor looks up a toolbar and eight LinearLayout sections in the given root view.
 * unbind nulls the same fields so the activity stops holding the views. One binding object serves
 * one bind and one unbind.
 */
package com.orange.anquanqi.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class PairListActivity_ViewBinding implements Unbinder {
  private PairListActivity target;

  /**
   * Each lookup is required: a missing id, or a view of another type, makes the lookup throw with
   * the quoted field name in the message, so the layout must contain all nine ids.
   */
  public PairListActivity_ViewBinding(PairListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layoutName, "field 'layoutName'", LinearLayout.class);
    target.layoutZodiac = Utils.findRequiredViewAsType(source, R.id.layoutZodiac, "field 'layoutZodiac'", LinearLayout.class);
    target.layoutConste = Utils.findRequiredViewAsType(source, R.id.layoutConste, "field 'layoutConste'", LinearLayout.class);
    target.layoutBlood = Utils.findRequiredViewAsType(source, R.id.layoutBlood, "field 'layoutBlood'", LinearLayout.class);
    target.nameCalculation = Utils.findRequiredViewAsType(source, R.id.nameCalculation, "field 'nameCalculation'", LinearLayout.class);
    target.babyNaming = Utils.findRequiredViewAsType(source, R.id.babyNaming, "field 'babyNaming'", LinearLayout.class);
    target.marriageAnalysis = Utils.findRequiredViewAsType(source, R.id.marriageAnalysis, "field 'marriageAnalysis'", LinearLayout.class);
    target.horoscopes = Utils.findRequiredViewAsType(source, R.id.horoscopes, "field 'horoscopes'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied and cleared before the fields are nulled, so a second call finds null
    // and throws instead of touching the activity again.
    PairListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.layoutName = null;
    target.layoutZodiac = null;
    target.layoutConste = null;
    target.layoutBlood = null;
    target.nameCalculation = null;
    target.babyNaming = null;
    target.marriageAnalysis = null;
    target.horoscopes = null;
  }
}
