/*
 * Base activity that subclasses fill in by giving a layout id and three init hooks, which onCreate
 * runs in a fixed order once the content view and view bindings exist. Each instance is registered
 * with AppUtils on create and removed on destroy. Pause and resume are reported to the analytics
 * agent. finish and startActivity are wrapped with slide transitions, and the toolbar home item
 * goes through finish so it gets the same closing animation.
 */
package com.orange.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orange.base.utils.AppUtils;
import com.orange.base.utils.StatusBarCompat;
import com.orange.base.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    /**
     * Read once in onCreate: a positive value is passed to StatusBarCompat.compat, 0 uses the
     * one-argument default, and a negative value skips both calls. Subclasses must set it before
     * super.onCreate runs, for example in a field initializer.
     */
    protected int statusBarColor = 0;
    private Unbinder unbinder;
    private LoadingDialog progressDialog = null;

    /**
     * 初始化布局ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化参数
     */
    public abstract void initParams();

    /**
     * 初始化Toolbar
     */
    public abstract void initToolbar();

    /**
     * 绑定点击事件
     */
    public abstract void setListeners();

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so this closing transition replaces the default one.
        overridePendingTransition(R.anim.close_right_in, R.anim.close_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.addActivity(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind below, because binding looks up views in
        // the inflated content.
        setContentView(getLayoutId());

        if (statusBarColor > 0) {
            StatusBarCompat.compat(this, statusBarColor);
        } else if (statusBarColor == 0) {
            StatusBarCompat.compat(this);
        }

        // Only on API 19 and 20 are the status and navigation bars made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        context = this;
        unbinder = ButterKnife.bind(this);

        // The hooks run after context and the bindings are set, so subclasses can use bound views
        // here; the order is params, toolbar, listeners.
        initParams();
        initToolbar();
        // 设置响应事件
        setListeners();
    }

    @Override
    protected void onDestroy() {
        AppUtils.removeActivity(this);
        super.onDestroy();
        // Clears the view fields bound in onCreate.
        unbinder.unbind();
        dismissProgress();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Dismisses only a showing dialog, then drops the reference, so repeated calls do nothing.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
