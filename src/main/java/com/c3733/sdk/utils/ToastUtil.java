/*
 * Shows a short toast through ContextInitializer's context, which its init must already have set.
 */
package com.c3733.sdk.utils;

import android.widget.Toast;

public final class ToastUtil {

    public static void showShortToast(String msg) {
        Toast.makeText(ContextInitializer.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
