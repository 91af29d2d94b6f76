// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.IWXAPI).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** True when the request was handed to WeChat. */
    boolean sendReq(PayReq req);
}
