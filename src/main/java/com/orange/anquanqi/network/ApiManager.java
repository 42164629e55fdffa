/*
 * Exposes the app's network calls through one shared instance. The ApiService interface is bound
 * to two inherited Retrofit objects: apiRetrofit serves the news and WeChat-login calls, and
 * versionRetrofit serves the version calls. Each public method just forwards to the matching
 * service. Both service fields stay null until init has run, so init must come before any call
 * method.
 */
package com.orange.anquanqi.network;

import rx.Observable;

import com.orange.anquanqi.bean.CheckVersionBean;
import com.orange.anquanqi.bean.VersionBean;
import com.orange.base.net.BaseApiManager;

public class ApiManager extends BaseApiManager {
    /**
     * volatile lets a thread that skips the lock see a fully built instance rather than a partly
     * constructed one.
     */
    public static volatile ApiManager instance;

    protected ApiService newsApi;
    protected ApiService versionApi;

    /**
     * Double-checked locking. The outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init() {
        // Runs before the services are created, because apiRetrofit and versionRetrofit, read on
        // the next lines, are inherited from the base class.
        super.init();
        newsApi = apiRetrofit.create(ApiService.class);
        versionApi = versionRetrofit.create(ApiService.class);
    }

    public Observable<VersionBean> getVersion() {
        return versionApi.getVersionInfo();
    }

    public Observable<String> loadNewsChannel(String channel, long ftime) {
        return newsApi.loadNewsChannel(channel, ftime);
    }

    public Observable<String> requestAccessToken(String appid, String secret, String code) {
        return newsApi.requestAccessToken(appid, secret, code);
    }

    public Observable<String> requestUserInfo(String access_token, String openid) {
        return newsApi.requestUserInfo(access_token, openid);
    }

    public Observable<CheckVersionBean> checkVersion(String version) {
        return versionApi.checkVersion(version);
    }
}
