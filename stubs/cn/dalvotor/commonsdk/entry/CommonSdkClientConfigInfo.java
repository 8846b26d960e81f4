/* Stand-in for the common SDK host. */
package cn.dalvotor.commonsdk.entry;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The game's settings from the manifest meta-data.
 */
public class CommonSdkClientConfigInfo {
    private final Context context;

    private CommonSdkClientConfigInfo(Context context) {
        this.context = context;
    }

    public static CommonSdkClientConfigInfo getInstance(Context context) {
        return new CommonSdkClientConfigInfo(context);
    }

    public String getGameId() {
        try {
            return String.valueOf(context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("GAME_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
