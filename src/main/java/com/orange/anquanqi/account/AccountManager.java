/*
 * A process-wide singleton that reacts to login state and starts cloud sync. On logout it keeps
 * each openid under a last_ key and blanks the current one. The sync methods do nothing when
 * logged out and otherwise run CloudSync calls on a ThreadPool task.
 */
package com.orange.anquanqi.account;

import com.orange.base.l.LoginStatusManager;
import com.orange.base.utils.SPUtil;
import com.orange.base.utils.ThreadPool;

public class AccountManager extends LoginStatusManager {

    /**
     * The JVM builds INSTANCE when InstanceHolder is first used, so creation is lazy and
     * thread-safe without locking here.
     */
    public static AccountManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AccountManager() {
    }

    @Override
    public void onLoggedIn() {
    }

    @Override
    public void onLoggedOut() {
        // The openid is read and copied to the last_ key before it is blanked; blanking first
        // would lose the previous id.
        String qq_openid = SPUtil.getInstance().getString("qq_openid");
        SPUtil.getInstance().putString("last_qq_openid", qq_openid);
        SPUtil.getInstance().putString("qq_openid", "");

        String wx_openid = SPUtil.getInstance().getString("wexin_openid");
        SPUtil.getInstance().putString("last_wx_openid", wx_openid);
        SPUtil.getInstance().putString("wexin_openid", "");
    }

    public void syncLocalData() {
        if (!isLoggedIn()) {
            return;
        }

        // Both uploads run one after the other on a single pool task, and the caller does not wait
        // for them.
        ThreadPool.execute(() -> {
            CloudSync.uploadCyclesAndTimes();

            CloudSync.uploadMenstruationsAndDiaries();
        });

    }

    /**
     * Account data is synced before the full fetch, on a pool thread, so this returns before
     * either finishes.
     */
    public void syncCloudData(LoginStatusManager.LoginListener listener) {
        if (!isLoggedIn()) {
            return;
        }

        ThreadPool.execute(() -> {
            CloudSync.syncAccountData();

            CloudSync.fetchAll();
        });
    }

    private static class InstanceHolder {
        private static AccountManager INSTANCE = new AccountManager();
    }
}
