// Stand-in for the QQ Connect SDK: get_user_info answers the local account's nickname and avatar
// (system properties qq.nickname, qq.avatar), or ret 100030 when the session is not valid.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * No request goes out: the answer comes from the token's local state and the properties,
     * whereas the QQ Connect SDK fetches the profile from QQ's open API.
     */
    public void getUserInfo(final IUiListener listener) {
        final JSONObject answer = new JSONObject();
        try {
            if (!token.isSessionValid()) {
                answer.put("ret", 100030);
                answer.put("msg", "token expired");
            } else {
                String avatar = System.getProperty("qq.avatar",
                        "file://" + new File("stubs/data/qq/avatar.png").getAbsolutePath());
                answer.put("ret", 0);
                answer.put("msg", "");
                answer.put("nickname", System.getProperty("qq.nickname", "QQ用户"));
                answer.put("figureurl_qq_1", avatar);
                answer.put("figureurl_qq_2", avatar);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(answer));
    }
}
