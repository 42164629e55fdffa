/*
 * Hosts two fragment pages in a CustomViewPager, chosen by a BottomNavigationView: position 0 is
 * the shop page and position 1 the strategy page. initToolbar styles the navigation and marks the
 * first item selected, initParams fills the pager, and setListeners maps each item to a page and
 * swaps item icons between normal and clicked drawables. initParams also schedules the location
 * prompt for half a second later. It shows a dialog asking for coarse location only if the
 * permission is denied and no refusal was stored in the last five days.
 */
package com.orange.anquanqi.ui.activity.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orange.anquanqi.ui.fragment.ShopFrament;
import com.orange.anquanqi.ui.fragment.StrategyFrament;
import com.orange.anquanqi.view.CustomViewPager;
import com.orange.base.BaseActivity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.permission.PermissionChecker;
import com.orange.base.permission.PermissionsActivity;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.SPUtil;
import com.orange.rl.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShopMainActivity extends BaseActivity {

    @BindView(R.id.tabViewpager)
    CustomViewPager viewpager;
    @BindView(R.id.navigation)
    BottomNavigationView navigation;

    /**
     * Order matters: indexes 0 and 1 are the page positions that the navigation listener passes to
     * setCurrentItem.
     */
    private List<Fragment> fragments;   //页面数据源
    private FragmentPagerAdapter pagerAdapter;

    private PermissionChecker permissionChecker;
    private Dialog locationDialog;
    /**
     * Also passed to PermissionsActivity; onActivityResult logs an event when request 0 comes back
     * granted.
     */
    private String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_main;
    }

    //提示开启地理位置权限
    private void showLocationNoticeDialog() {
        MobclickAgent.onEvent(context, "notice_location");

        // Any earlier dialog is dismissed before a new one is built, so repeated calls do not
        // stack dialogs.
        if (null != locationDialog) {
            locationDialog.dismiss();
            locationDialog = null;
        }

        locationDialog = new Dialog(this, R.style.MyDialog);
        locationDialog.setContentView(R.layout.view_notice_dialog);
        TextView tvNoticeContent = locationDialog.findViewById(R.id.tvNoticeContent);
        TextView tvOk = locationDialog.findViewById(R.id.tvSettingsOk);
        TextView tvCancel = locationDialog.findViewById(R.id.tvSettingsCancel);

        tvNoticeContent.append("为了更好的购物体验，丰富个性化商品推荐，建议您开启定位权限！");
        tvCancel.setText("不需要");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "location_cancel");
                locationDialog.dismiss();
                // The stored milliseconds are read by the delayed check in initParams, which stays
                // quiet until five days have passed.
                SPUtil.getInstance().putString("location_time", String.valueOf(System.currentTimeMillis()));
            }
        });
        tvOk.setText("同意并继续");
        tvOk.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MobclickAgent.onEvent(context, "location_ok");
                locationDialog.dismiss();
                PermissionsActivity.startWithPermissions(ShopMainActivity.this, 0, null, locationPermissions);
            }
        });
        locationDialog.setCancelable(false);
        if (!locationDialog.isShowing() && !isFinishing()) {
            locationDialog.show();
        }
    }

    @Override
    public void setListeners() {
        navigation.setOnNavigationItemSelectedListener(item -> {
            // Both icons are reset first so that only the newly selected item shows its clicked
            // drawable.
            navigation.getMenu().findItem(R.id.shopMain).setIcon(R.drawable.shop_main_normal);
            navigation.getMenu().findItem(R.id.shopStrategy).setIcon(R.drawable.shop_strategy_normal);

            switch (item.getItemId()) {
                case R.id.shopMain:
                    viewpager.setCurrentItem(0);
                    item.setIcon(R.drawable.shop_main_click);
                    return true;
                case R.id.shopStrategy:
                    viewpager.setCurrentItem(1);
                    item.setIcon(R.drawable.shop_strategy_click);
                    return true;
                // Returning false leaves unknown items unselected.
                default:
                    return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            MobclickAgent.onEvent(context, "location_sure");
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void initToolbar() {
        //设置底部menu颜色等参数
        ColorStateList menuColor = getResources().getColorStateList(R.color.color_navigation_menu_item);
        navigation.setItemTextColor(menuColor);
        // A null tint list lets each item show its own drawable colors instead of a single tint,
        // which the normal and clicked icons rely on.
        navigation.setItemIconTintList(null);

        navigation.getMenu().getItem(0).setChecked(true);//默认选中首页
        navigation.getMenu().getItem(0).setIcon(R.drawable.shop_main_click);

        // Reaches into the navigation's first child, its menu view, to clear each item's
        // background and resync its checked state after item 0 was checked above.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            itemView.setBackground(null);//去项目Item背景
            itemView.setChecked(itemView.getItemData().isChecked());
        }
    }

    @Override
    public void initParams() {
        permissionChecker = new PermissionChecker(this);
        fragments = new ArrayList<>();
        fragments.add(new ShopFrament());
        fragments.add(new StrategyFrament());

        //添加页面填充控件
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewpager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both of them alive.
        viewpager.setOffscreenPageLimit(2);//预加载
        viewpager.setNoScroll(true);

        AppUtils.runOnUIDelayed(() -> {
            if (isFinishing()) return;   //先判断Activity是否已结束
            String locationDateTime = SPUtil.getInstance().getString("location_time");
            // A missing stored time becomes 0, so the five-day window has already passed and a
            // denied permission leads to the dialog.
            long dateMillis = TextUtils.isEmpty(locationDateTime) ? 0 : Long.parseLong(locationDateTime);
            // 5 * 24 * 60 * 60 * 1000 is 432,000,000 ms, within int range. A refusal two days ago,
            // about 172,800,000 ms, keeps the dialog hidden.
            if (System.currentTimeMillis() - dateMillis > 5 * 24 * 60 * 60 * 1000
                    && permissionChecker.hasDeniedPermission(locationPermissions)) {
                showLocationNoticeDialog();
            }
        }, 500);
    }
}
