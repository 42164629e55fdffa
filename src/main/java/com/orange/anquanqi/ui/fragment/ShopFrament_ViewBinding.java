/*
 * Assigns ShopFrament's five bound view fields from an inflated layout and later clears them. The
 * constructor resolves each view by id in source, and unbind drops the references so the fragment
 * no longer holds them.
 */
package com.orange.anquanqi.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orange.rl.R;

public class ShopFrament_ViewBinding implements Unbinder {
    private ShopFrament target;

    /**
     * An id missing from source, or a view of another class, makes its lookup throw, so all five
     * views must exist in the layout.
     */
    public ShopFrament_ViewBinding(ShopFrament target, View source) {
        this.target = target;

        target.lauoutShop = Utils.findRequiredViewAsType(source, R.id.lauoutShop, "field 'lauoutShop'", LinearLayout.class);
        target.layoutSearch1 = Utils.findRequiredViewAsType(source, R.id.layoutSearch1, "field 'layoutSearch1'", RelativeLayout.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.imgRight, "field 'imgRight'", ImageView.class);
        target.imgRight2 = Utils.findRequiredViewAsType(source, R.id.imgRight2, "field 'imgRight2'", ImageView.class);
    }

    @Override
    public void unbind() {
        ShopFrament target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw.
        this.target = null;

        target.lauoutShop = null;
        target.layoutSearch1 = null;
        target.imgBack = null;
        target.imgRight = null;
        target.imgRight2 = null;
    }
}
