/*
 * Singleton facade that game code calls for init, login, payment, role reporting, logout and exit,
 * forwarding each call to an SDKInterface loaded at run time from library files through DexLoader.
 * init registers a receiver for update, init-result and logout broadcasts and prepares the library
 * files, then either starts an update check or calls loadCore directly. Until sdkInterface is set,
 * most calls return quietly or report an error to their listener. A login made before loading
 * finishes is kept in loginPending and loginListener, and the package-private fields are visible
 * to SdkBroadcastReceiver, which is given this instance.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.ContextInitializer;
import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.SdkEnvUtil;
import com.c3733.sdk.utils.ToastUtil;

import java.io.File;

public final class GameSDK {

    /**
     * Created lazily by defaultSDK and shared by every caller afterwards.
     */
    private static GameSDK instance;
    /**
     * Built with a reference to this instance and registered for four actions on the first init
     * call.
     */
    private BroadcastReceiver updateReceiver = new SdkBroadcastReceiver(this);
    private Context appContext;
    Context activityContext;
    OnLogoutNotifyListener logoutListener;
    OnInitListener initListener;
    OnLoginListener loginListener;
    /**
     * Reset to false on each first-time init call, so a login left over from an earlier setup is
     * not kept.
     */
    boolean loginPending;// login requested before the core library was loaded
    /**
     * When true, init skips setup and either retries loadCore or reports success.
     */
    boolean initComplete = false;
    /**
     * Null until loadCore succeeds; first-time init resets it, and every forwarding method checks
     * it before calling through.
     */
    SDKInterface sdkInterface = null;
    private MetaData metaData;

    private GameSDK() {
    }

    /**
     * Loads the core library and initializes it.
     */
    final void loadCore() {
        // A null result means loading failed and leads to the cleanup path below.
        sdkInterface = DexLoader.getInstance().initCore().loadCoreApi(appContext);
        if (sdkInterface != null) {
            // Only a failure is reported to initListener here; success is not signalled by this
            // method.
            try {
                sdkInterface.init();
            } catch (Exception e) {
                e.printStackTrace();
                if (initListener != null) {
                    initListener.initFailure("\u52a8\u6001\u5e93\u52a0\u8f7d\u5931\u8d25");
                }
            }
            return;
        }
        // Loading failed: remove the downloaded library files
        File updateDex = new File(DexLoader.getLibsDir(appContext) + File.separator + "update.jar");
        File coreDex = new File(DexLoader.getLibsDir(appContext) + File.separator + "core.jar");
        if (updateDex.exists()) {
            updateDex.delete();
        }
        if (coreDex.exists()) {
            coreDex.delete();
        }
        // Runs the same preparation step init uses, after the downloaded update.jar and core.jar
        // copies have been removed.
        SdkEnvUtil.prepareCoreLibs(appContext);
        if (initListener != null) {
            initListener.initFailure("\u52a8\u6001\u5e93\u52a0\u8f7d\u5931\u8d25");
        }
    }

    /**
     * Does nothing before loadCore succeeds, and an exception from the core is only printed.
     */
    void notifyCoreInitComplete() {
        if (sdkInterface != null) {
            try {
                sdkInterface.onInitComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized GameSDK defaultSDK() {
        if (instance == null) {
            instance = new GameSDK();
        }
        return instance;
    }

    public final void exit(Activity context, OnExitListener l) {
        // With no core loaded, or when the core's exit throws, the listener is notified and then
        // the activity is finished and the process killed; if the activity is already finishing,
        // neither of those happens.
        if (sdkInterface == null) {
            if (l != null)
                l.onExit();
            if (!context.isFinishing()) {
                context.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return;
        }
        try {
            sdkInterface.exit(context, l);
        } catch (Exception e) {
            e.printStackTrace();
            if (l != null)
                l.onExit();
            if (!context.isFinishing()) {
                context.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * Returns null both when the core is missing and when the call throws, so a caller cannot tell
     * these apart from a real null result.
     */
    public final Object extend(String funcName, Object... params) {
        if (sdkInterface == null)
            return null;
        try {
            return sdkInterface.extend(funcName, params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final Context getActivityContext() {
        return activityContext;
    }

    public final Context getContext() {
        return appContext;
    }

    public final MetaData getMetaData() {
        return metaData;
    }

    public final void init(Activity context, OnInitListener listener) {
        // First-time setup needs the RECORD_AUDIO permission; without it the listener gets a
        // failure message and nothing is set up.
        if (!initComplete) {
            if (SdkEnvUtil.hasPermission(context, "android.permission.RECORD_AUDIO")) {
                activityContext = context;
                appContext = context.getApplicationContext();
                initListener = listener;
                loginPending = false;
                sdkInterface = null;
                //已经获取到权限
                ContextInitializer.getInstance().init(appContext);

                // The broadcast manager is initialised before registerReceiver on the following
                // lines.
                LightBroadcastManager.getInstance().init(context);
                IntentFilter filter = new IntentFilter();
                filter.addAction("action.update.done");
                filter.addAction("action.init.success");
                filter.addAction("action.init.failure");
                filter.addAction("action.logout");
                LightBroadcastManager.getInstance().registerReceiver(updateReceiver, filter);

                SdkEnvUtil.prepareCoreLibs(context);

                // When an update check is needed, init returns here without calling loadCore;
                // loading then depends on the update flow.
                if (SdkEnvUtil.shouldCheckUpdate(context)) {
                    DexLoader.getInstance().init(context).checkSDKUpdate(context);
                    return;
                }
                loadCore();

            } else {
                if (listener != null) {
                    listener.initFailure("请在AndroidManifest.xml中配置android.permission.RECORD_AUDIO权限");
                }
                return;
            }
        } else {
            // Repeat call after setup: initListener is not replaced, so a loadCore failure here is
            // reported to the listener from the first call.
            if (sdkInterface == null) {
                loadCore();
                return;
            }
            if (listener != null) {
                listener.initSuccess();
                return;
            }
        }
    }

    public final void login(Activity context, OnLoginListener listener) {
        // After this check activityContext always equals context.
        if (activityContext == null || activityContext != context) {
            activityContext = context;
        }

        if (sdkInterface == null) {// remembered until the core library is ready
            // Only the most recent listener is kept if login is called several times before
            // loading completes.
            loginPending = true;
            loginListener = listener;
            return;
        }

        try {
            sdkInterface.login(context, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.loginError("\u52a8\u6001\u5e93\u52a0\u8f7d\u5931\u8d25");
            }
        }
    }

    public final void logout() {
        if (sdkInterface == null)
            return;
        try {
            sdkInterface.logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void pay(Activity context, String paymentId, double price,
            String productName, String productDescribe, String devCallbackUrl,
            String devCallbackParameter, OnPaymentListener listener) {
        // Packs the loose arguments into PayParams in this order and uses the overload below.
        pay(context, new PayParams(paymentId, price, productName, productDescribe,
                devCallbackUrl, devCallbackParameter), listener);
    }

    public final void pay(Activity activity, PayParams params, OnPaymentListener l) {
        // The not-initialised message goes to the listener before any forwarding is attempted.
        if (sdkInterface == null && l != null) {
            l.payError("SDK\u5c1a\u672a\u521d\u59cb\u5316\u5b8c\u6210");
            return;
        }

        try {
            sdkInterface.pay(activity, params, l);
        } catch (Exception e) {
            e.printStackTrace();
            if (l != null)
                l.payError("\u52a8\u6001\u5e93\u52a0\u8f7d\u5931\u8d25");
        }
    }

    public final void registerOnLogoutNotifyListener(OnLogoutNotifyListener l) {
        logoutListener = l;
    }

    public final void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    /**
     * Skipped silently before the core loads; a null info shows a short toast instead of being
     * forwarded.
     */
    public final void submitRoleInfo(RoleInfo info) {
        if (sdkInterface == null)
            return;
        if (info == null) {
            ToastUtil.showShortToast("\u6e38\u620f\u89d2\u8272\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        try {
            sdkInterface.submitRoleInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
