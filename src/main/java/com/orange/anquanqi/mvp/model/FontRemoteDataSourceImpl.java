package com.orange.anquanqi.mvp.model;

import c.c_2;

import com.orange.anquanqi.mvp.contract.RemoteDataSource;
import com.orange.anquanqi.network.ApiManager;

public class FontRemoteDataSourceImpl implements RemoteDataSource {

    public FontRemoteDataSourceImpl() {
    }

    /**
     * Goes through the shared ApiManager instance; the caller subscribes to the returned c_2.
     */
    public c_2<String> fetchFont(String flag, long style) {
        return ApiManager.getInstance().loadNewsChannel(flag, style);
    }
}
