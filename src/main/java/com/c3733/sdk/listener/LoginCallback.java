/*
 * Plain data holder that the core fills and passes to loginSuccess.
 */
package com.c3733.sdk.listener;

/**
 * What the core hands back on a successful login.
 */
public class LoginCallback {
    public String mem_id;
    public String user_token;
}
