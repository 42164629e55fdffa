// Stand-in for the WeChat SDK (libammsdk): makes the IWXAPI that plays the WeChat app's part.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * isWXAppInstalled answers the system property wx.installed (default false); sendReq answers an
 * auth request as WeChat would, by starting the app's .wxapi.WXEntryActivity with a SendAuth.Resp.
 */
public final class WXAPIFactory {
    private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
    private static final String EXTRA_TOKEN = "_wxapi_sendauth_resp_token";
    private static final String EXTRA_ERR = "_wxapi_baseresp_errcode";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return Boolean.parseBoolean(System.getProperty("wx.installed", "false"));
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Any request other than SendAuth.Req is refused with false, while the WeChat SDK
                // passes other kinds on to the WeChat app.
                if (!isWXAppInstalled() || !(req instanceof SendAuth.Req)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_OK);
                intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                // The code is a random hex string made here rather than one issued by WeChat.
                intent.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString().replace("-", ""));
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR, 0);
                resp.state = intent.getStringExtra(EXTRA_STATE);
                resp.token = intent.getStringExtra(EXTRA_TOKEN);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
