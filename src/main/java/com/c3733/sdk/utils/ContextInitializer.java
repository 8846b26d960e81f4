/*
 * Process-wide holder of one Context. getContext returns null until init runs, so callers such as
 * ToastUtil need init to run first.
 */
package com.c3733.sdk.utils;

import android.content.Context;

/**
 * Keeps the application context for the other utils.
 */
public final class ContextInitializer {

    private static final ContextInitializer instance = new ContextInitializer();
    private Context context;

    private ContextInitializer() {
    }

    public static ContextInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton holds no Activity alive.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
