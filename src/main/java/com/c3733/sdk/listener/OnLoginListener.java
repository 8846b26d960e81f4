/*
 * Login outcomes: success with the core's LoginCallback, an error message, or cancel.
 */
package com.c3733.sdk.listener;

public interface OnLoginListener {

    void loginSuccess(LoginCallback callback);

    void loginError(String msg);

    void loginCancel();
}
