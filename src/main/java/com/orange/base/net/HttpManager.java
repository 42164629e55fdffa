package com.orange.base.net;

import com.orange.base.domain.DomainManager;

/**
 * Registers a base URL by name in the DomainManager store.
 */
public class HttpManager {
    private static final HttpManager instance = new HttpManager();

    public static HttpManager getInstance() {
        return instance;
    }

    public void addBaseUrl(String name, String url) {
        DomainManager.getInstance().putDomain(name, url);
    }
}
