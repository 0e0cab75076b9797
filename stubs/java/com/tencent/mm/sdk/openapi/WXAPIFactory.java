// Stand-in for the WeChat SDK: there is no WeChat here. registerApp records the app id; a payment answers unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /** the app id last registered */
    public static String appId;
    /** the payment last asked for */
    public static PayReq lastPay;

    public static IWXAPI createWXAPI(Context context, String id) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                appId = id;
                return true;
            }

            @Override
            public boolean pay(PayReq req) {
                lastPay = req;
                return false;
            }
        };
    }
}
