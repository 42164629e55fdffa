/*
 * Hosts four fragment pages in a pager that the bottom navigation drives, and acts as the view for
 * two presenters. The login presenter reports user info, loading state and toasts, and the update
 * presenter reports a newer version and download progress. initParams builds the pages, starts the
 * version check, creates the login presenter and registers on the EventBus, and onDestroy
 * unregisters. A code-5 bus message opens a QQ/WeChat choice, and a successful sign-in posts code
 * 6 back on the bus. Loading and download progress each use their own LoadingDialog.
 */
package com.orange.anquanqi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orange.anquanqi.bean.VersionBean;
import com.orange.anquanqi.calendar.presenter.LoginPresenterImpl;
import com.orange.anquanqi.calendar.presenter.UpdatePresenter;
import com.orange.anquanqi.mvp.contract.DiaryOperationView;
import com.orange.anquanqi.mvp.contract.VersionView;
import com.orange.anquanqi.ui.fragment.Calendar1Frament;
import com.orange.anquanqi.ui.fragment.CalendarFrament;
import com.orange.anquanqi.ui.fragment.FemaleFrament;
import com.orange.anquanqi.ui.fragment.PictureFrament;
import com.orange.anquanqi.view.CustomViewPager;
import com.orange.base.BaseActivity;
import com.orange.base.j.Message2;
import com.orange.base.k.ResultCallback;
import com.orange.base.utils.DisplayUtil;
import com.orange.base.utils.ToastUtils;
import com.orange.base.view.LoadingDialog;
import com.orange.rl.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: one page a tab of the bottom navigation, in the menu's order.
 */
public class TabActivity extends BaseActivity implements DiaryOperationView, VersionView {

    @BindView(R.id.tabViewpager)
    CustomViewPager viewpager;
    @BindView(R.id.navigation)
    BottomNavigationView navigation;

    /**
     * Page index equals list position, so the order of the adds in initParams must match the menu
     * items' order values.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private LoginPresenterImpl loginPresenter;
    /**
     * Null until the first showLoading call, which creates it; later calls reuse the same dialog.
     */
    private LoadingDialog loading;
    private final UpdatePresenter updatePresenter = new UpdatePresenter(this, this);
    /**
     * Replaced by a new dialog each time an update is accepted; showUpdateStatus and
     * onDownloadFailed act on whichever one is current.
     */
    private LoadingDialog download;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab;
    }

    @Override
    public void initParams() {
        // Add order is page order: the navigation selects by each item's order value, so order 0
        // is this first fragment.
        fragments.add(new Calendar1Frament());
        fragments.add(new CalendarFrament());
        fragments.add(new FemaleFrament());
        fragments.add(new PictureFrament());
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // With four pages the limit is 4, so every fragment stays alive while switching tabs;
        // max(1, …) keeps the limit at least 1 even for an empty list.
        viewpager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        viewpager.setNoScroll(true);
        updatePresenter.checkVersion();
        loginPresenter = new LoginPresenterImpl(this);
        // Paired with the unregister in onDestroy; onReceiveMsg only gets events between the two
        // calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initToolbar() {
        navigation.setItemTextColor(getResources().getColorStateList(R.color.color_navigation_menu_item));
        // A null tint list shows the menu icons in their own colours instead of a tint.
        navigation.setItemIconTintList(null);
    }

    @Override
    public void setListeners() {
        navigation.setOnNavigationItemSelectedListener(item -> {
            // The item's order value is the page index, e.g. order 2 shows the third fragment;
            // returning true marks the item as selected.
            viewpager.setCurrentItem(item.getOrder());
            return true;
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // loading stays null if showLoading never ran, so it is checked before dismissing.
        if (loading != null) {
            loading.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Code 5 "login" from the record calendar: the user picks QQ or WeChat; a sign-in posts code 6.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(Message2 msg) {
        if (msg.getCode() != 5) {
            return;
        }
        // Only result code 0 counts as a sign-in; any other code posts nothing.
        ResultCallback signedIn = (type, code) -> {
            if (code == 0) {
                EventBus.getDefault().post(new Message2(6, type));
            }
        };
        // Choice index 0 signs in with QQ; any other index uses WeChat.
        new AlertDialog.Builder(this).setItems(new String[]{"QQ登录", "微信登录"}, (dialog, which) -> {
            if (which == 0) {
                loginPresenter.loginWithQq(this, signedIn);
            } else {
                loginPresenter.loginWithWeixin(signedIn);
            }
        }).show();
    }

    @Override
    public void showUserInfo(int resultOK, String avatarUrl, String nickname) {
        // Only resultOK 1 shows the dialog; any other value is ignored.
        if (resultOK == 1) {
            ImageView avatar = new ImageView(this);
            // Gives the image 64dp of height before Glide has loaded the avatar into it.
            avatar.setMinimumHeight(DisplayUtil.dip2px(64));
            Glide.with(this).load(avatarUrl).into(avatar);
            new AlertDialog.Builder(this).setTitle(nickname).setView(avatar).setPositiveButton("确定", null).show();
        }
    }

    @Override
    public void showLoading(int resultOK, String text) {
        // Created on first use and kept, so show and dismiss calls always act on the same dialog.
        if (loading == null) {
            loading = new LoadingDialog(this);
        }
        if (resultOK == 1) {
            // The text is set before show so the dialog opens with the current message.
            loading.messageView.setText(text);
            loading.show();
        } else {
            loading.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    /** A newer version: accepting downloads it, with the progress shown. */
    @Override
    public void showVersion(VersionBean bean) {
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.view_notice_dialog);
        ((TextView) dialog.findViewById(R.id.tvNoticeContent)).setText("发现新版本 " + bean.version_name + "\n" + bean.description);
        dialog.findViewById(R.id.tvSettingsCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tvSettingsOk).setOnClickListener(v -> {
            dialog.dismiss();
            // A fresh progress dialog is assigned before downloadApk starts, so progress callbacks
            // find it in the download field.
            download = new LoadingDialog(this);
            download.show();
            updatePresenter.downloadApk(bean.filename);
        });
        dialog.show();
    }

    /** Called from the download's threads too, so it runs on the UI thread; 100 closes the progress. */
    @Override
    public void showUpdateStatus(int progress) {
        runOnUiThread(() -> {
            // Example: progress 42 shows "正在下载 42%"; at 100 the text updates and the dialog
            // closes.
            download.messageView.setText("正在下载 " + progress + "%");
            if (progress == 100) download.dismiss();
        });
    }

    @Override
    public void onDownloadFailed() {
        // Dismissed on the UI thread like the progress updates, while the failure toast is
        // requested directly.
        runOnUiThread(() -> download.dismiss());
        ToastUtils.showToast("更新失败");
    }
}
