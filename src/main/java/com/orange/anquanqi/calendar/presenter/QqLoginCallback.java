/*
 * Completes the QQ cloud login started by loginWithQq for the given presenter and caller callback.
 * On success it records "qq" as the login way, updates user info, redraws the profile through the
 * presenter, starts data sync and reports 0. On failure it reports -1 and toasts the error
 * message.
 */
package com.orange.anquanqi.calendar.presenter;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.orange.anquanqi.account.AccountManager;
import com.orange.base.k.ResultCallback;

class QqLoginCallback extends LogInCallback<AVUser> {
    final LoginPresenterImpl presenter;
    final ResultCallback callback;

    QqLoginCallback(LoginPresenterImpl presenterImpl, ResultCallback resultCallback) {
        this.presenter = presenterImpl;
        this.callback = resultCallback;
    }

    @Override
    public void done(AVUser avUser, AVException e) {
        // No exception means the cloud login succeeded.
        if (e == null) {
            AccountManager.getInstance().saveLoginStatus("qq");
            AccountManager.getInstance().updateUserInfo("_xiyou");
            //加载头像和昵称
            presenter.restoreLoginState();
            //同步本地数据
            presenter.syncData();

            if (callback != null) {
                callback.onResult("qq", 0);
            }

        } else {
            if (callback != null) {
                callback.onResult("qq", -1);
            }
            if (presenter.view != null) {
                presenter.view.showToast("QQ登录失败，原因：" + e.getMessage());
            }

        }
        // Runs on both outcomes to close the progress opened by showLoading(1, ...).
        if (presenter.view != null) {
            presenter.view.showLoading(0, null);
        }

    }
}
