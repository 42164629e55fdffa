/*
 * Base fragment that inflates the subclass layout in onCreateView, binds views in onViewCreated
 * and then runs the hooks in the order initViews, initData, initParams, setListeners. The host
 * activity is kept in activity and context from attach until detach. A loading dialog is created
 * lazily, is not cancelable, and can be shown and dismissed. Pause and resume are reported to the
 * analytics agent with the host context, and helpers show or hide any number of views.
 */
package com.orange.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orange.base.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    /**
     * Set in onAttach, set again in onCreateView and cleared in onDetach, so it is null outside
     * that span.
     */
    protected FragmentActivity activity;
    protected Context context;
    private Unbinder unbinder;
    private LoadingDialog progressDialog = null;

    /**
     * 获取当前页面布局ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化布局组件
     */
    public abstract void initViews();

    /**
     * 初始化业务逻辑
     */
    public abstract void initData();

    /**
     * 初始化参数
     */
    public abstract void initParams();

    /**
     * 绑定点击事件
     */
    public abstract void setListeners();

    public void showLoading(String text) {
        // The dialog is created on first use and then reused; setCancelable(false) stops the back
        // key from closing it.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        // The dialog is not shown again if it is already visible or the host is finishing, but the
        // message text is still updated.
        if (!progressDialog.isShowing() && !getActivity().isFinishing())
            progressDialog.show();
        progressDialog.messageView.setText(text);
    }

    /**
     * Does nothing for a null or empty array and skips null entries.
     */
    protected void showViews(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views)
                if (view != null)
                    view.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public FragmentActivity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds rootView to the container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        activity = getHostActivity();
        context = activity;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder was set in onViewCreated; this ends the bindings of the old view and closes any
        // loading dialog.
        unbinder.unbind();
        dismissLoading();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // context is the host activity stored in onCreateView.
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here because the view exists only after onCreateView returns; the hooks
        // follow so they can use bound fields.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initData();
        initParams();
        // 设置响应事件
        setListeners();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is applied on the host activity right after the launch.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    protected void hideViews(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views)
                if (view != null)
                    view.setVisibility(View.GONE);
        }
    }
}
