/*
 * Holds only the message string that is handed to paySuccess.
 */
package com.c3733.sdk.listener;

/**
 * What the core hands back on a successful payment.
 */
public class PaymentInfo {
    public String msg;
}
