/*
 * Starts third-party sign-in through WeChat or QQ and reports the result to a LoginCallback. The
 * WeChat path only sends an authorization request and keeps the callback in a static field for
 * whatever later handles the WeChat response. The QQ path logs in and stores the token, expiry and
 * openid in SPUtil. It applies them to the shared Tencent instance, then fetches the user profile,
 * which is saved as JSON and passed to the callback with code 0. QQ state lives in the static
 * qqAuth, so requestQqUserInfo needs loginWithQq to have run first.
 */
package com.orange.base.l;

import android.app.Activity;
import android.text.TextUtils;

import com.orange.base.BaseApplication;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.SPUtil;
import com.orange.base.utils.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

    public static String wechatState = "sample_wechat_login";
    static Tencent qqAuth;
    /**
     * Static, so a later WeChat login replaces the earlier callback.
     */
    public static LoginCallback loginCallback;


    public static void loginWithWechat(LoginCallback listener) {
        loginCallback = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = wechatState;
        // The callback is stored before this check, so it stays set even when WeChat is not
        // installed and no request is sent.
        if (!BaseApplication.wxApi.isWXAppInstalled()) {
            ToastUtils.showToast("请先安装微信！");
            return;
        }
        BaseApplication.wxApi.sendReq(req);
    }

    public static void loginWithQq(final LoginCallback loginCallback, final Activity activity) {
        // Created lazily once, with the application's channel id passed as the app id.
        if (qqAuth == null)
            qqAuth = Tencent.createInstance(BaseApplication.getInstance().getChannelId(), BaseApplication.getInstance());
        // Any valid existing session is logged out first, so each call runs a fresh login.
        if (qqAuth.isSessionValid()) {
            qqAuth.logout(activity);
        }
        qqAuth.login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object o) {
                JSONObject jsonObject = (JSONObject) o;
                try {
                    String token = jsonObject.getString("access_token");
                    String expires = jsonObject.getString("expires_in");
                    String openId = jsonObject.getString("openid");

                    // The values are stored even when empty; they are applied to the Tencent
                    // instance only when all three are non-empty.
                    SPUtil.getInstance().putString("qq_token", token);
                    SPUtil.getInstance().putString("qq_expires", expires);
                    SPUtil.getInstance().putString("qq_openid", openId);
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty
                            (openId)) {
                        qqAuth.setAccessToken(token, expires);
                        qqAuth.setOpenId(openId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when JSON parsing failed, with reloginIfFailed true so one
                // reauthorization is allowed.
                requestQqUserInfo(activity, true, loginCallback);
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static void requestQqUserInfo(final Activity activity, final boolean reloginIfFailed, final LoginCallback listener) {
        QQToken token = qqAuth.getQQToken();
        UserInfo userInfo = new UserInfo(BaseApplication.getInstance(), token);
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                try {
                    // When ret is 100030, reAuth runs once on the UI thread and its completion
                    // repeats this request with reloginIfFailed false, so a second 100030 reports
                    // failure instead of looping.
                    if (jsonObject.getInt("ret") == 100030) {
                        // 授权失效时重新授权一次
                        if (reloginIfFailed) {
                            AppUtils.runOnUI(new Runnable() {
                                public void run() {
                                    qqAuth.reAuth(activity, "all", new IUiListener() {
                                        @Override
                                        public void onComplete(Object o) {
                                            requestQqUserInfo(activity, false, listener);
                                        }

                                        @Override
                                        public void onError(UiError uiError) {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            });
                        } else {
                            listener.onLoginResult(100030, "授权失败,请尝试重新登录");
                        }
                    } else {
                        // The profile JSON is saved and delivered only when a listener exists.
                        if (listener != null) {
                            SPUtil.getInstance().putString("qq_json_result", jsonObject.toString());
                            listener.onLoginResult(0, jsonObject.toString());
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (listener != null) {
                    listener.onLoginResult(uiError.errorCode, uiError.errorMessage);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
