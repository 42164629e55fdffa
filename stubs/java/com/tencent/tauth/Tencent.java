// Stand-in for the QQ Connect SDK: login answers with the local account of the system properties
// qq.openid, qq.token and qq.expires (seconds); the answer arrives on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }

    /**
     * Sign-in happens at once without any screen, and the activity and scope are ignored, unlike
     * the QQ Connect SDK, which opens QQ or a web login page.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", System.getProperty("qq.openid", "5A7C0F6E1B2D3C4E5F60718293A4B5C6"));
            answer.put("access_token", System.getProperty("qq.token", "9F2F0116E4DC5610989C1881F641D8B1"));
            answer.put("expires_in", System.getProperty("qq.expires", "7776000"));
            setAccessToken(answer.getString("access_token"), answer.getString("expires_in"));
            setOpenId(answer.getString("openid"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(answer));
        return 0;
    }

    public int reAuth(Activity activity, String scope, IUiListener listener) {
        return login(activity, scope, listener);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
