/*
 * Stand-in for the core library that DexLoader loads; sign-in and billing are not rebuilt. Login
 * asks for an account in a dialog; pay always answers unpaid.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;

import com.c3733.sdk.SDKInterface;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.LightBroadcastManager;

import java.util.Arrays;
import java.util.UUID;

public class SdkCore implements SDKInterface {

    public SdkCore(Context context) {
    }

    @Override
    public void init() {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.init.success"));
    }

    @Override
    public void onInitComplete() {
    }

    @Override
    public void login(Activity activity, final OnLoginListener listener) {
        final EditText account = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle("Account").setView(account)
                .setPositiveButton("Login", (dialog, which) -> {
                    LoginCallback callback = new LoginCallback();
                    callback.mem_id = account.getText().toString().trim();
                    callback.user_token = UUID.randomUUID().toString();
                    if (callback.mem_id.isEmpty()) {
                        listener.loginError("empty account");
                    } else {
                        listener.loginSuccess(callback);
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> listener.loginCancel())
                .show();
    }

    @Override
    public void logout() {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
    }

    @Override
    public void pay(Activity activity, PayParams params, OnPaymentListener listener) {
        listener.payError("unpaid: " + params.productName + ", " + params.price + ", attach "
                + params.devCallbackParameter);
    }

    @Override
    public void exit(Activity activity, OnExitListener listener) {
        listener.onExit();
    }

    @Override
    public void submitRoleInfo(RoleInfo info) {
        Log.d("SdkCore", "role " + info.roleId + " " + info.roleName + " on server " + info.serverId
                + " " + info.serverName);
    }

    @Override
    public Object extend(String funcName, Object... params) {
        return funcName + Arrays.toString(params);
    }
}
