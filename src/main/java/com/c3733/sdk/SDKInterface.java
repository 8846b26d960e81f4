/*
 * Type the core object is cast to in DexLoader.loadCoreApi. The jar's class loader delegates to
 * the app's loader, so the jar's SDKInterface resolves to this same interface and the cast holds.
 */
package com.c3733.sdk;

import android.app.Activity;

import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

/**
 * The core library that DexLoader loads: one method per GameSDK call.
 */
public interface SDKInterface {

    void init();

    void onInitComplete();

    void login(Activity activity, OnLoginListener listener);

    void logout();

    void pay(Activity activity, PayParams params, OnPaymentListener listener);

    void exit(Activity activity, OnExitListener listener);

    void submitRoleInfo(RoleInfo info);

    Object extend(String funcName, Object... params);
}
