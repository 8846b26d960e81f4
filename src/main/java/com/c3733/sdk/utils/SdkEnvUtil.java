/*
 * Manifest checks and file setup used around core loading. It tells whether a permission is
 * requested and restores the bundled core.jar from assets. It also reads the update URL from the
 * meta-data key C3733_UPDATE_URL; whether that key is present alone decides if an update check
 * runs.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public final class SdkEnvUtil {

    /**
     * True when the manifest requests the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        // Only the manifest's requested list is checked; the runtime grant state is never
        // consulted.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    // permission must not be null, since equals is called on it.
                    if (permission.equals(requested)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Restores the bundled core.jar when the libs folder has none.
     */
    public static void prepareCoreLibs(Context context) {
        File coreDex = new File(DexLoader.getLibsDir(context), "core.jar");
        // An existing core.jar is kept as it is, even if the bundled asset differs.
        if (coreDex.exists()) {
            return;
        }
        try (InputStream in = context.getAssets().open("core.jar")) {
            Files.copy(in, coreDex.toPath());
        } catch (IOException e) {
            // A missing asset or a failed write is only printed, which leaves no core.jar in the
            // folder.
            e.printStackTrace();
        }
    }

    public static boolean shouldCheckUpdate(Context context) {
        return getUpdateUrl(context) != null;
    }

    static String getUpdateUrl(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getString gives null when the key is absent or holds a value that is not a
            // string.
            return metaData == null ? null : metaData.getString("C3733_UPDATE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
