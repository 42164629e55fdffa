/*
 * Drives QQ and WeChat sign-in and shows the signed-in user's avatar and nickname on the view.
 * Each login runs two steps. First LoginHelper runs the platform step. If that reports 0, the
 * token, expiry and openid stored in SPUtil under per-platform keys become an AVUser third-party
 * auth for AVUser.loginWithAuthData. When the cloud step succeeds, the login way is saved,
 * restoreLoginState shows the profile and syncData starts the data exchange. The caller's
 * ResultCallback gets the way name with 0 on success or -1 on any failure. Every view call is
 * null-checked, so the presenter runs without a view.
 */
package com.orange.anquanqi.calendar.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.orange.anquanqi.account.AccountManager;
import com.orange.anquanqi.mvp.contract.DiaryOperationView;
import com.orange.anquanqi.mvp.contract.ImagePresenterContract;
import com.orange.base.k.ResultCallback;
import com.orange.base.l.LoginCallback;
import com.orange.base.l.LoginHelper;
import com.orange.base.mvp.BasePresenter;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.SPUtil;

import org.json.JSONObject;

public class LoginPresenterImpl extends BasePresenter<DiaryOperationView> implements ImagePresenterContract<DiaryOperationView> {
    /**
     * Set only by the constructor and may be null; QqLoginCallback reads it directly, so it stays
     * package-visible.
     */
    DiaryOperationView view;

    public LoginPresenterImpl(DiaryOperationView diaryOperationView) {
        this.view = diaryOperationView;
    }

    /**
     * Neither step is waited on: the pull passes NoopListener, so its result is never seen, and
     * the push is only delayed by 15000 ms, not chained to the pull finishing.
     */
    public void syncData() {

        //同步云端数据到本地
        AccountManager.getInstance().syncCloudData(NoopListener.INSTANCE);

        //15秒之后触发同步本地数据到云端，完成备份
        AppUtils.runOnUIDelayed(() -> AccountManager.getInstance().syncLocalData(), 15000L);
    }

    /**
     * Logged in with LOGIN_STATUS "qq" or "weixin": shows state 1 with avatar and nickname from
     * that way's cached JSON. Not logged in: shows state 0 with empty strings. Logged in with an
     * empty or other status shows nothing.
     */
    public void restoreLoginState() {
        if (AccountManager.getInstance().isLoggedIn()) {
            String wayType = SPUtil.getInstance().getString("LOGIN_STATUS");

            if (TextUtils.isEmpty(wayType)) {
                return;
            }

            try {
                if (wayType.equals("qq")) {
                    // getString throws when a key is absent and the JSON constructor throws on bad
                    // text; both land in the catch below, so the view keeps whatever it showed
                    // before.
                    JSONObject json = new JSONObject(SPUtil.getInstance().getString("qq_json_result"));
                    String headerUrl = json.getString("figureurl_qq_1");
                    String nickname = json.getString("nickname");
                    if (view != null) {
                        view.showUserInfo(1, headerUrl, nickname);
                    }
                } else if (wayType.equals("weixin")) {
                    JSONObject json = new JSONObject(SPUtil.getInstance().getString("weixin_json_result"));
                    String headerUrl = json.getString("headimgurl");
                    String nickname = json.getString("nickname");
                    if (view != null) {
                        view.showUserInfo(1, headerUrl, nickname);
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            //未登录状态
            if (view != null) {
                view.showUserInfo(0, "", "");
            }

        }
    }

    /**
     * Stage one is the SDK login through LoginHelper with the given Activity; only responseCode 0
     * goes on to the cloud login, which QqLoginCallback completes.
     */
    public void loginWithQq(Activity activity, ResultCallback callback) {
        LoginHelper.loginWithQq((responseCode, msg) -> {
            if (responseCode == 0) {

                if (view != null) {
                    // The loading shown here opens only after SDK success; QqLoginCallback closes
                    // it on either cloud outcome.
                    view.showLoading(1, "正在登录...");
                }

                AVUser.AVThirdPartyUserAuth auth = new AVUser.AVThirdPartyUserAuth(
                        SPUtil.getInstance().getString("qq_token"),
                        SPUtil.getInstance().getString("qq_expires"),
                        "qq",
                        SPUtil.getInstance().getString("qq_openid"));

                AVUser.loginWithAuthData(auth, new QqLoginCallback(this, callback));


            } else {
                // SDK failure: no loading was opened, so only the -1 result and a toast with code
                // and message are given.
                if (callback != null) {
                    callback.onResult("qq", -1);
                }
                if (view != null) {
                    view.showToast("QQ登录失败,错误码：" + responseCode + ",错误信息：" + msg);
                }
            }
        }, activity);
    }

    /**
     * Same two-stage flow as loginWithQq, but the cloud result is handled inline and no Activity
     * is passed.
     */
    public void loginWithWeixin(ResultCallback callback) {
        LoginHelper.loginWithWechat(new LoginCallback() {

            @Override
            public void onLoginResult(int resultCode, String errMsg) {
                if (resultCode == 0) {

                    if (view != null) {
                        view.showLoading(1, "正在登录...");
                    }

                    // Platform name "weixin" is the same string later saved as the login way and
                    // matched in restoreLoginState.
                    AVUser.AVThirdPartyUserAuth userAuth = new AVUser.AVThirdPartyUserAuth(
                            SPUtil.getInstance().getString("wexin_token"),
                            SPUtil.getInstance().getString("wexin_expires"),
                            "weixin",
                            SPUtil.getInstance().getString("wexin_openid"));

                    AVUser.loginWithAuthData(userAuth, new LogInCallback<AVUser>() {
                        @Override
                        public void done(AVUser avUser, AVException e) {
                            if (e == null) {
                                // Order on success: status and user info are written, the profile
                                // is shown, data sync starts, and only then does the caller get 0.
                                AccountManager.getInstance().saveLoginStatus("weixin");
                                AccountManager.getInstance().updateUserInfo("_xiyou");
                                //加载微信头像和昵称
                                restoreLoginState();
                                //同步本地数据
                                syncData();

                                if (callback != null) {
                                    callback.onResult("weixin", 0);
                                }

                            } else {
                                if (callback != null) {
                                    callback.onResult("weixin", -1);
                                }
                                if (view != null) {
                                    view.showToast("微信登录失败，原因：" + e.getMessage());
                                }

                            }
                            // Runs on both outcomes to close the loading opened above.
                            if (view != null) {
                                view.showLoading(0, null);
                            }

                        }
                    });

                } else {
                    if (callback != null) {
                        callback.onResult("weixin", -1);
                    }
                    if (view != null) {
                        view.showToast("微信登录失败");
                    }

                }
            }
        });
    }

}
