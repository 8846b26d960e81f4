/*
 * Dispatches the four SDK broadcasts by action string onto GameSDK's shared fields. The end of an
 * update check starts core loading. Init success marks the SDK ready and replays a queued login.
 * Failure and logout go to whichever listeners are set. Delivery runs on the main thread because
 * LightBroadcastManager posts it there.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the four actions that GameSDK.init registers, working on GameSDK's fields.
 */
final class SdkBroadcastReceiver extends BroadcastReceiver {

    private final GameSDK sdk;

    SdkBroadcastReceiver(GameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action.update.done".equals(action)) {
            sdk.loadCore();
        } else if ("action.init.success".equals(action)) {
            sdk.initComplete = true;
            sdk.notifyCoreInitComplete();
            if (sdk.initListener != null) {
                sdk.initListener.initSuccess();
            }
            // A login requested while the core was missing is carried out now.
            if (sdk.loginPending) {
                // Cleared before the call so that if login queues itself again, the new flag is
                // not wiped afterwards.
                sdk.loginPending = false;
                sdk.login((Activity) sdk.activityContext, sdk.loginListener);
            }
        } else if ("action.init.failure".equals(action)) {
            if (sdk.initListener != null) {
                sdk.initListener.initFailure(intent.getStringExtra("msg"));
            }
        } else if ("action.logout".equals(action)) {
            if (sdk.logoutListener != null) {
                sdk.logoutListener.onLogout();
            }
        }
    }
}
