/*
 * Singleton that refreshes and builds the core. checkSDKUpdate downloads update.jar on a worker
 * thread, then broadcasts action.update.done, which SdkBroadcastReceiver answers with
 * GameSDK.loadCore. loadCoreApi prefers update.jar over core.jar in the private libs folder. It
 * builds the core class through a DexClassLoader kept in coreLoader, and reuses that loader until
 * initCore clears it.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.c3733.sdk.SDKInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import dalvik.system.DexClassLoader;

/**
 * Downloads and loads the core library: update.jar when there is one, else core.jar.
 */
public final class DexLoader {

    private static final String CORE_CLASS = "com.c3733.sdk.core.SdkCore";
    private static final DexLoader instance = new DexLoader();
    private ClassLoader coreLoader;

    private DexLoader() {
    }

    public static DexLoader getInstance() {
        return instance;
    }

    public static String getLibsDir(Context context) {
        return context.getDir("c3733_libs", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public DexLoader init(Context context) {
        return this;
    }

    /**
     * Saves update.jar in the background, then sends action.update.done whatever the answer.
     */
    public void checkSDKUpdate(Context context) {
        final String url = SdkEnvUtil.getUpdateUrl(context);
        final File updateDex = new File(getLibsDir(context), "update.jar");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URLConnection conn = new URL(url).openConnection();
                    // Timeouts are in milliseconds: 5 s to connect and 10 s per read. A timeout
                    // raises an IOException, so the broadcast below still goes out.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    // Any answer but 2xx throws here.
                    try (InputStream in = conn.getInputStream()) {
                        Files.copy(in, updateDex.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Sent on success and failure alike, so a check is always followed by a load from
                // whichever jar is on disk.
                LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.update.done"));
            }
        }).start();
    }

    /**
     * Drops the old class loader, so the next load sees a new update.jar.
     */
    public DexLoader initCore() {
        coreLoader = null;
        return this;
    }

    /**
     * Null when neither jar exists or loading fails.
     */
    public SDKInterface loadCoreApi(Context context) {
        File updateDex = new File(getLibsDir(context), "update.jar");
        File jar = updateDex.exists() ? updateDex : new File(getLibsDir(context), "core.jar");
        if (!jar.exists()) {
            return null;
        }
        try {
            // Built only once, so a later update.jar is ignored by this loader until initCore
            // resets it.
            if (coreLoader == null) {
                // Optimized dex goes to c3733_dex. With the app's loader as parent, shared classes
                // such as SDKInterface resolve to the app's copies, which the cast below needs.
                coreLoader = new DexClassLoader(jar.getAbsolutePath(),
                        context.getDir("c3733_dex", Context.MODE_PRIVATE).getAbsolutePath(), null,
                        context.getClassLoader());
            }
            return (SDKInterface) coreLoader.loadClass(CORE_CLASS)
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            // Any failure, including a missing class, no Context constructor or a failed cast, is
            // printed and ends in null.
            e.printStackTrace();
            return null;
        }
    }
}
