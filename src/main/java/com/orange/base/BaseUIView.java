/*
 * RelativeLayout base for reusable screens: each constructor inflates the subclass layout into
 * this view, binds fields and runs the init hooks. The two-argument form calls setChannelId before
 * initViews so the later hooks can use the channel. The hooks run inside the super constructor
 * chain, before any subclass field initializers run.
 */
package com.orange.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public abstract class BaseUIView extends RelativeLayout {
    protected Context context;

    public BaseUIView(Context context) {
        super(context);
        this.context = context;
        // This view is the root, so the layout's children become this view's children.
        LayoutInflater.from(this.context).inflate(getLayoutId(), this);
        ButterKnife.bind(this);
        initViews();
        initData();

        setListeners();
    }

    /**
     * 获取当前页面布局ID
     */
    public abstract int getLayoutId();

    public abstract void setChannelId(String channelId);

    /**
     * 初始化布局组件
     */
    public abstract void initViews();

    public abstract void initData();

    /**
     * 绑定点击事件
     */
    public abstract void setListeners();

    /**
     * 打开新页面
     */
    public void startActivityWithAnim(Intent intent) {
        // Both helpers cast context to Activity, so a non-Activity context throws
        // ClassCastException.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 退出当前页面
     */
    public void finishActivity() {
        ((Activity) context).finish();
    }

    public BaseUIView(Context context, String channelId) {
        super(context);
        this.context = context;
        LayoutInflater.from(this.context).inflate(getLayoutId(), this);
        ButterKnife.bind(this);
        setChannelId(channelId);
        initViews();
        initData();
        setListeners();
    }
}
