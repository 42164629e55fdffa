/*
 * Login listener with no behaviour of its own; INSTANCE is the only object.
 */
package com.orange.anquanqi.calendar.presenter;

import com.orange.base.l.LoginStatusManager;

/**
 * 空监听器
 */
public final class NoopListener implements LoginStatusManager.LoginListener {

    public static final NoopListener INSTANCE = new NoopListener();

    private NoopListener() {
    }
}
