// Stand-in for the WeChat SDK (libammsdk): a request sent to the WeChat app.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
