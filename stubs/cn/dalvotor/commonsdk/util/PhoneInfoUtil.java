/* Stand-in for the common SDK host. */
package cn.dalvotor.commonsdk.util;

import android.content.Context;

public class PhoneInfoUtil {

    /**
     * The application's label.
     */
    public static String getGameName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
