package com.orange.base.net;

import com.orange.base.domain.DomainManager;

/**
 * Registers a base URL by name in the DomainManager store.
 */
public class CollectPoint {
    private static final CollectPoint instance = new CollectPoint();

    public static CollectPoint getInstance() {
        return instance;
    }

    public void addUrl(String name, String url) {
        DomainManager.getInstance().putDomain(name, url);
    }
}
