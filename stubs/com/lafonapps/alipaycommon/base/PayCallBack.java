/*
 * Stand-in for the billing SDK's payment callback (billing is not rebuilt).
 */
package com.lafonapps.alipaycommon.base;

public interface PayCallBack {
    void paySuccess();

    void payFailure(String errorMsgFromAli);
}
