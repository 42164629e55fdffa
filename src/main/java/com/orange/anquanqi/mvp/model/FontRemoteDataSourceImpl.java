package com.orange.anquanqi.mvp.model;

import rx.Observable;

import com.orange.anquanqi.mvp.contract.RemoteDataSource;
import com.orange.anquanqi.network.ApiManager;

public class FontRemoteDataSourceImpl implements RemoteDataSource {

    public FontRemoteDataSourceImpl() {
    }

    /**
     * Goes through the shared ApiManager instance; the caller subscribes to the returned Observable.
     */
    public Observable<String> loadNewsChannel(String channel, long ftime) {
        return ApiManager.getInstance().loadNewsChannel(channel, ftime);
    }
}
