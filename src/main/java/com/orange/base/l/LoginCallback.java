/*
 * Receives a login outcome code together with its data or message.
 */
package com.orange.base.l;

/**
 * 登录回调
 */

public interface LoginCallback {
    void onLoginResult(int code ,String data);
}
