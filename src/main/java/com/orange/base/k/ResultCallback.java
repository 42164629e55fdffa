/*
 * Callback that delivers a string payload together with a numeric result code.
 */
package com.orange.base.k;

public interface ResultCallback {
    void onResult(String data,int code);
}
