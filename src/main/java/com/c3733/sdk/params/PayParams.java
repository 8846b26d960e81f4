/*
 * Immutable bundle of one payment's values, fixed at construction and read field by field by the
 * core's pay.
 */
package com.c3733.sdk.params;

/**
 * One payment's values, as the core reads them.
 */
public class PayParams {
    public final String paymentId;
    /**
     * A double, so passing 6 prints as 6.0 in the core's payError text, as SdkTest checks.
     */
    public final double price;
    public final String productName;
    public final String productDescribe;
    public final String devCallbackUrl;
    public final String devCallbackParameter;

    public PayParams(String paymentId, double price, String productName, String productDescribe,
            String devCallbackUrl, String devCallbackParameter) {
        this.paymentId = paymentId;
        this.price = price;
        this.productName = productName;
        this.productDescribe = productDescribe;
        this.devCallbackUrl = devCallbackUrl;
        this.devCallbackParameter = devCallbackParameter;
    }
}
