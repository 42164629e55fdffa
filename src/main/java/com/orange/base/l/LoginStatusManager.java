/*
 * Tracks third-party login state in SPUtil under LOGIN_STATUS: a non-empty value means logged in,
 * and its text selects the QQ or WeChat keys. Subclasses react through onLoggedIn and onLoggedOut,
 * which run after the status has been written or cleared.
 */
package com.orange.base.l;

import android.text.TextUtils;

import com.avos.avoscloud.AVUser;
import com.orange.base.utils.SPUtil;

/**
 * 处理第三方登录回调后相关的用户状态更新
 */

public abstract class LoginStatusManager{

    public LoginStatusManager() {

    }

    public void saveLoginStatus(String loginType) {
        SPUtil.getInstance().putString("LOGIN_STATUS", loginType);
        onLoggedIn();
    }

    /**
     * 更新到数据库
     *
     * @param openId
     */
    public void updateUserInfo(String openId) {
        // Runs once while the stored flag remains: updateUserInfoVersion is written before the
        // upload, so later calls return early whatever the outcome of the save.
        if (!isLoggedIn()) return;
        // 判断是否已经将原来的用户信息迁移
        String updateUserInfoVersion = SPUtil.getInstance().getString("updateUserInfoVersion");
        if (!TextUtils.isEmpty(updateUserInfoVersion)) {
            return;
        }
        SPUtil.getInstance().putString("updateUserInfoVersion", "1");
        String loginType = SPUtil.getInstance().getString("LOGIN_STATUS");
        AVUser user = AVUser.getCurrentUser();
        // The contains test already covers the equals test, so any type containing qq takes this
        // branch; other types save only the version field.
        if (loginType.equals("qq") || loginType.contains("qq")) {
            user.put("loginType", "qq" + openId);
            user.put("userInfo", SPUtil.getInstance().getString("qq_json_result"));
        } else if (loginType.equals("weixin") || loginType.contains("weixin")) {
            user.put("loginType", "weixin" + openId);
            user.put("userInfo", SPUtil.getInstance().getString("weixin_json_result"));
        }
        user.put("version", "1");
        user.saveInBackground();
    }

    public String getOpenId() {
        String loginType = SPUtil.getInstance().getString("LOGIN_STATUS");
        String openId = null;
        // Returns null when logged out or when the type matches neither provider.
        if (TextUtils.isEmpty(loginType)) {
            return null;
        } else if (loginType.equals("qq") || loginType.contains("qq")) {
            openId = SPUtil.getInstance().getString("qq_openid");
        } else if (loginType.equals("weixin") || loginType.contains("weixin")) {
            openId = SPUtil.getInstance().getString("wexin_openid");
        }
        return openId;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(SPUtil.getInstance().getString
                ("LOGIN_STATUS"));
    }

    public void logout() {
        // An empty string is what isLoggedIn treats as logged out.
        SPUtil.getInstance().putString("LOGIN_STATUS", "");
        onLoggedOut();
    }

    public interface LoginListener {
    }

    public abstract void onLoggedIn();

    public abstract void onLoggedOut();
}
