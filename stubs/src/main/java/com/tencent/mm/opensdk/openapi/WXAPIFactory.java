// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.WXAPIFactory): there is no
// WeChat client, so sendReq hands nothing over (answers false, no payment) unless a test says it was sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    private static boolean sent;

    /** For tests: what sendReq answers. */
    public static void setSendResult(boolean result) {
        sent = result;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return sent;
            }
        };
    }
}
