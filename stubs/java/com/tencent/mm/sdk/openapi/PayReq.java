// Stand-in for the WeChat SDK: a payment request (a small PayReq of our own).
package com.tencent.mm.sdk.openapi;

public class PayReq {
    /** the order number */
    public String nonceStr;
    public String body;
    public String totalFee;
    public String notifyUrl;
}
