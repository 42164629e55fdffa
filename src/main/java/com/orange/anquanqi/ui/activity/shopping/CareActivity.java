/*
 * Shows a shop page inside a web view added to the layout and, half a second after setup, may ask
 * the user to allow coarse location. initParams builds the toolbar, the web view and the delayed
 * check. The check reads the time of the last refusal from SPUtil and opens the notice dialog only
 * if five days have passed and the permission is still denied. Agreeing hands the request to
 * PermissionsActivity with request code 0, and onActivityResult logs an analytics event when that
 * request comes back granted.
 */
package com.orange.anquanqi.ui.activity.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.orange.anquanqi.view.FXingShopView;
import com.orange.base.BaseActivity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.permission.PermissionChecker;
import com.orange.base.permission.PermissionsActivity;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.SPUtil;
import com.orange.rl.R;
import com.umeng.analytics.MobclickAgent;

public class CareActivity extends BaseActivity {

    @BindView(R.id.common_toolbar)
    Toolbar toolbar;
    @BindView(R.id.layoutCare)
    LinearLayout layoutCare;

    private FXingShopView shopView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_care;
    }

    private PermissionChecker permissionChecker;
    /**
     * Rebuilt on every call to showLocationNoticeDialog; any previous instance is dismissed first
     * so two dialogs never stack.
     */
    private Dialog locationDialog;
    private String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION"};

    //提示开启地理位置权限
    private void showLocationNoticeDialog() {
        MobclickAgent.onEvent(context, "notice_location");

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
                // Stores the refusal time as a string of milliseconds; the delayed check in
                // initParams reads it back to keep the dialog away for the next five days.
                SPUtil.getInstance().putString("location_time", String.valueOf(System.currentTimeMillis()));
            }
        });
        tvOk.setText("同意并继续");
        tvOk.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MobclickAgent.onEvent(context, "location_ok");
                locationDialog.dismiss();
                // Request code 0 is the value onActivityResult matches to log a granted
                // permission.
                PermissionsActivity.startWithPermissions(CareActivity.this, 0, null, locationPermissions);
            }
        });
        // Not cancelable, so only the two buttons close the dialog, and only the cancel button
        // records a refusal time.
        locationDialog.setCancelable(false);
        if (!locationDialog.isShowing() && !isFinishing()) {
            locationDialog.show();
        }
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initParams() {
        permissionChecker = new PermissionChecker(this);

        toolbar.setTitle("呵护女性");
        toolbar.setLogo(R.drawable.back);

        shopView = new FXingShopView(context);
        shopView.loadUrl("http://www.5xing.shop/index.php?r=class/sub&cid=97111");
        layoutCare.addView(shopView);

        AppUtils.runOnUIDelayed(() -> {
            if (isFinishing()) return;   //先判断Activity是否已结束
            String locationDateTime = SPUtil.getInstance().getString("location_time");
            // An empty value, as before any refusal, becomes 0, so the difference is the whole
            // current time and the five-day test passes at once.
            long dateMillis = TextUtils.isEmpty(locationDateTime) ? 0 : Long.parseLong(locationDateTime);
            // 5 * 24 * 60 * 60 * 1000 is 432,000,000 ms, which still fits in an int. A refusal
            // stored four days ago gives about 345,600,000 and keeps the dialog hidden.
            if (System.currentTimeMillis() - dateMillis > 5 * 24 * 60 * 60 * 1000
                    && permissionChecker.hasDeniedPermission(locationPermissions)) {
                showLocationNoticeDialog();
            }
        }, 500);

    }

    @Override
    public void setListeners() {
        // The whole toolbar, not just its back logo, acts as the close control.
        toolbar.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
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
    public void onResume() {
        super.onResume();

        // Guarded because shopView is assigned only in initParams.
        if(null != shopView) shopView.resetLastUrl();
    }
}
