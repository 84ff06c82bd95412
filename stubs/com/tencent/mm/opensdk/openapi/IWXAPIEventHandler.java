/*
 * Stands in for the WeChat SDK's result handler (billing stand-in, see WXAPIFactory).
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Declares only onResp here, while the WeChat SDK's handler also declares onReq for incoming
 * requests.
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
