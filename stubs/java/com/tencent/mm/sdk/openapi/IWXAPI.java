// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves: the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** registers the app with WeChat under its app id */
    boolean registerApp(String appId);

    /** asks WeChat to pay an order; true only if it was paid */
    boolean pay(PayReq req);
}
