/*
 * Stand-in for the billing SDK (billing is not rebuilt): no payment service is reached, so every
 * payment answers unpaid, naming what was not paid.
 */
package com.lafonapps.alipaycommon.base;

import android.app.Activity;

public class AliPayCommonConfig {

    public static final AliPayCommonConfig sharedCommonConfig = new AliPayCommonConfig();

    public void pay(String subject, double price, Activity activity, PayCallBack callBack) {
        callBack.payFailure("：" + subject + " ¥" + price + " 未付款，支付服务未接入");
    }
}
