/*
 * Hosts a web-based shop page inside a fragment. initData creates an FXingShopView, loads a fixed
 * URL into it, adds it to lauoutShop and hands it the three header views. The back image closes
 * the host activity, and onResume calls resetLastUrl on the view once it exists.
 */
package com.orange.anquanqi.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.orange.anquanqi.view.FXingShopView;
import com.orange.base.BaseFragment;
import com.orange.base.k.DebouncedClickListener;
import com.orange.rl.R;

public class ShopFrament extends BaseFragment {

    @BindView(R.id.lauoutShop)
    LinearLayout lauoutShop;
    @BindView(R.id.layoutSearch1)
    RelativeLayout layoutSearch1;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.imgRight)
    ImageView imgRight;
    @BindView(R.id.imgRight2)
    ImageView imgRight2;

    private FXingShopView shopView;

    @Override
    public void initViews() {
    }

    @Override
    public void setListeners() {

        // Finishing the host activity is the only back action here, and the cast requires the
        // fragment's context to be an Activity.
        imgBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initData() {
        shopView = new FXingShopView(context);
        shopView.loadUrl("http://www.shop.example/index.php?r=index/wap");
        lauoutShop.addView(shopView);

        shopView.openSearch(layoutSearch1);
        shopView.toggleCategory(imgRight2);
        shopView.openEveryPage(imgRight);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    public void onResume() {
        super.onResume();
        // shopView stays null until initData has run, so this check keeps onResume from
        // dereferencing null before then.
        if (shopView != null) shopView.resetLastUrl();
    }
}
