/*
 * Payment outcomes; without a loaded core, GameSDK reports through payError.
 */
package com.c3733.sdk.listener;

public interface OnPaymentListener {

    void paySuccess(PaymentInfo info);

    void payError(String msg);

    void payCancel();
}
