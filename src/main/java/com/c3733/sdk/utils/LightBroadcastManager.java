/*
 * Process-local event bus that keeps each receiver with its filter. sendBroadcast posts delivery
 * to the main looper, so delivery is asynchronous and runs on the main thread even when sent from
 * DexLoader's worker thread. Matching uses only the intent action, and receivers are never
 * removed.
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-process broadcasts between GameSDK and the core, delivered on the main thread.
 */
public final class LightBroadcastManager {

    private static final LightBroadcastManager instance = new LightBroadcastManager();
    /** One filter per receiver: registering a receiver again replaces its filter. */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until init; onReceive gets whatever is stored here at delivery time.
     */
    private Context appContext;

    private LightBroadcastManager() {
    }

    public static LightBroadcastManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public void sendBroadcast(final Intent intent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating a ConcurrentHashMap does not throw when a receiver registers during
                // delivery.
                for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
                    if (entry.getValue().hasAction(intent.getAction())) {
                        entry.getKey().onReceive(appContext, intent);
                    }
                }
            }
        });
    }
}
