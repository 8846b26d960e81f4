/*
 * Robolectric tests of GameSDK, and of platformApi on top of it. The class serves as every
 * listener and host callback, each appending a tagged string to events. Tests idle the main looper
 * and wait up to about 10 s for the background update check. They then assert the exact event
 * sequence, changing manifest data and libs files to steer the path taken.
 */
package com.c3733.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.entry.*;
import com.c3733.sdk.listener.*;
import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.dalvotor.commonsdk_platformsdk.present.platformApi;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/**
 * GameSDK with the stand-in core, and platformApi as the host drives it; the test is each listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest implements CommonSdkCallBack, ImplCallback, OnInitListener, OnLoginListener,
        OnPaymentListener, OnExitListener {

    final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    final platformApi api = new platformApi();
    JSONObject loginData;
    JSONObject orderBody;
    String orderAnswer;
    Activity activity;
    GameSDK sdk = GameSDK.defaultSDK();

    @Before
    public void setUp() {
        // GameSDK is a singleton: each test starts it afresh.
        sdk.initComplete = false;
        // Forces the next init to load a core object again.
        sdk.sdkInterface = null;
        sdk.logoutListener = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the background update check. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, so a check that never completes gives up after about 10 s
        // and leaves the assertions to fail.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    PackageInfo packageInfo() {
        // This mutable package info is what PackageManager hands to GameSDK, so edits to meta-data
        // or permissions here change what init sees.
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
    }

    void awaitEvent() throws InterruptedException {
        idleUntil(() -> !events.isEmpty());
    }

    void initPlugin() throws InterruptedException {
        api.init(activity, null, this, this);
        awaitEvent();
    }

    /**
     * BUTTON_POSITIVE is the dialog's login button and BUTTON_NEGATIVE is its cancel button.
     */
    void loginWith(String account, int button) {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(button).performClick();
        idle();
    }

    File lib(String name) {
        return new File(DexLoader.getLibsDir(activity), name);
    }

    static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void initWithNoUpdateDueLoadsCoreAtOnceAndLaterInitsSucceed() {
        // With no update URL, init skips the network and loads the core at once, so a single idle
        // delivers initSuccess.
        packageInfo().applicationInfo.metaData.remove("C3733_UPDATE_URL");
        sdk.init(activity, this);
        idle();
        assertEquals(List.of("initSuccess"), events);
        assertTrue(lib("core.jar").exists());
        // The SDK is already complete, so this call must report success with no idle in between.
        sdk.init(activity, this);
        assertEquals(2, events.size());
        // initComplete stays true but the core is gone, so init has to load it again and reports
        // success only after the broadcast is delivered.
        sdk.sdkInterface = null;
        sdk.init(activity, this);
        idle();
        assertEquals(3, events.size());
        assertTrue(sdk.sdkInterface != null);
    }

    @Test
    public void updateCheckSavesUpdateJarThenLoadsCore() throws Exception {
        // The declared length of 8 matches the 8 bytes of "new core", which the test then expects
        // to find in update.jar.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/update.jar", exchange -> {
            exchange.sendResponseHeaders(200, 8);
            exchange.getResponseBody().write("new core".getBytes());
            exchange.close();
        });
        server.start();
        sdk.init(activity, this);
        awaitEvent();
        server.stop(0);
        assertEquals("new core", new String(Files.readAllBytes(lib("update.jar").toPath())));
        assertEquals(List.of("initSuccess"), events);
    }

    @Test
    public void initWithoutRecordAudioFails() {
        packageInfo().requestedPermissions = new String[0];
        sdk.init(activity, this);
        // The missing RECORD_AUDIO permission is reported synchronously, before any broadcast.
        assertEquals(List.of("initFailure:请在AndroidManifest.xml中配置android.permission.RECORD_AUDIO权限"), events);
    }

    @Test
    public void unloadableCoreDeletesJarsRestoresBundledAndFails() throws Exception {
        sdk.init(activity, this);
        // The jar is deleted while the update check runs, so no core.jar is there when
        // action.update.done leads to the load. The test expects the failure and the bundled
        // core.jar copied back.
        lib("core.jar").delete();
        awaitEvent();
        assertEquals(List.of("initFailure:\u52a8\u6001\u5e93\u52a0\u8f7d\u5931\u8d25"), events);
        assertTrue(lib("core.jar").exists());
    }

    @Test
    public void loginBeforeCoreIsReadyIsCarriedOutAfterInit() throws Exception {
        sdk.init(activity, this);
        // The core is not loaded yet, so this login is queued, and the receiver replays it on
        // action.init.success.
        sdk.login(activity, this);
        awaitEvent();
        loginWith("p1", AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("initSuccess", "loginSuccess:p1"), events);
        assertFalse(sdk.loginPending);
    }

    @Test
    public void payAndExitWithoutCoreFallBack() {
        // Without a core, pay answers through payError and exit still calls onExit; the test also
        // expects the activity to be finishing.
        sdk.pay(activity, "1", 6, "gems", "gems", "", "", this);
        sdk.exit(activity, this);
        assertEquals(List.of("payError:SDK\u5c1a\u672a\u521d\u59cb\u5316\u5b8c\u6210", "onExit"), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callsReachTheCore() throws Exception {
        sdk.init(activity, this);
        awaitEvent();
        sdk.pay(activity, "1", 6, "gems", "60 gems", "", "a1", this);
        // The core echoes the product name and price: "gems" and 6 give "unpaid: gems, 6.0".
        assertTrue(events.get(1).startsWith("payError:unpaid: gems, 6.0"));
        // The varargs pass through: "fn" with (1, "x") gives "fn" plus Arrays.toString, which is
        // "fn[1, x]".
        assertEquals("fn[1, x]", sdk.extend("fn", 1, "x"));
        // A null role is turned away with a toast and never reaches the core, whose submitRoleInfo
        // would dereference it.
        sdk.submitRoleInfo(null);
        assertEquals("\u6e38\u620f\u89d2\u8272\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a", ShadowToast.getTextOfLatestToast());
        sdk.exit(activity, this);
        assertEquals("onExit", events.get(2));
        // With a core loaded, finishing the activity is left to the exit listener.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void receiverRegisteredTwiceDeliversOnce() throws Exception {
        sdk.init(activity, this);
        sdk.init(activity, this);
        // Two inits must leave one registered receiver, so the manager's map, keyed by receiver,
        // delivers this only once.
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.init.failure").putExtra("msg", "boom"));
        idle();
        assertEquals(1, Collections.frequency(events, "initFailure:boom"));
        // Lets the update check from these inits finish, so its broadcast does not reach the next
        // test.
        idleUntil(() -> sdk.initComplete);
    }

    @Test
    public void pluginInitAndLoginsReachHost() throws Exception {
        initPlugin();
        api.login(activity, null);
        // A cancel and then an empty account each reach the host as onLoginFail with code 0; only
        // the third, valid login succeeds.
        loginWith("player1", AlertDialog.BUTTON_NEGATIVE);
        api.reLogin(activity, null);
        loginWith("", AlertDialog.BUTTON_POSITIVE);
        api.login(activity, null);
        loginWith("player1", AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("initOnFinish:初始化成功:0", "onLoginFail:0", "onLoginFail:0",
                "onLoginSuccess:player1"), events);
        assertEquals("player1", loginData.getString("mem_id"));
        // The core's token is a random UUID, so the test only checks that access_token is not
        // empty.
        assertFalse(loginData.getString("access_token").isEmpty());
        assertEquals("player1", api.getUserId());
    }

    @Test
    public void pluginOrderThenChargeCarriesAttach() throws Exception {
        initPlugin();
        CommonSdkChargeInfo info = new CommonSdkChargeInfo();
        info.setAmount(600);
        info.setProductName("60 gems");
        orderAnswer = "{\"ext\":{\"attach\":\"att-42\"}}";
        api.getOderId(info, activity);
        // For 600 cents the body shows amount "6" and product_id "No600.0", with the product name
        // reused as the description.
        assertEquals("{\"game_name\":\"3733 Demo Game\",\"game_code\":\"10086\",\"product_id\":\"No600.0\","
                + "\"product_name\":\"60 gems\",\"product_des\":\"60 gems\",\"amount\":\"6\",\"notify_url\":"
                + "\"https:\\/\\/pay-api.example\\/jolo_notify.php?game_id=g2048\"}", orderBody.toString());
        // An answer with ext.attach marks the charge info valid; the later "{}" answer clears it.
        assertTrue(info.isState());
        api.charge(activity, info);
        assertTrue(logged("attach att-42"));
        orderAnswer = "{}";
        api.getOderId(info, activity);
        assertFalse(info.isState());
    }

    @Test
    public void pluginRoleAndLogoutReachCore() throws Exception {
        initPlugin();
        api.submitExtendData(activity, new CommonSdkExtendData("r1", "Hero", "s1", "Server 1"));
        assertTrue(logged("role r1 Hero on server s1 Server 1"));
        // The plug-in's own logout listener ends the process: the test's replaces it.
        sdk.registerOnLogoutNotifyListener(() -> events.add("onLogout"));
        // loginOut reaches the core's logout, whose action.logout broadcast the receiver passes to
        // the listener after one idle.
        api.loginOut(activity);
        idle();
        assertTrue(events.contains("onLogout"));
    }

    public void initOnFinish(String message, int code) { events.add("initOnFinish:" + message + ":" + code); }
    public void onLoginSuccess(String userId, String userName, JSONObject data, String e1, String e2) {
        CommonBackLoginInfo.getInstance().userId = userId;
        loginData = data;
        events.add("onLoginSuccess:" + userId);
    }
    public void onLoginFail(int code) { events.add("onLoginFail:" + code); }
    public ResultInfo getOrderId(JSONObject body, CommonSdkChargeInfo info) {
        orderBody = body;
        ResultInfo result = new ResultInfo();
        result.data = orderAnswer;
        return result;
    }
    public void initSuccess() { events.add("initSuccess"); }
    public void initFailure(String msg) { events.add("initFailure:" + msg); }
    public void loginSuccess(LoginCallback c) { events.add("loginSuccess:" + c.mem_id); }
    public void loginError(String msg) { }
    public void loginCancel() { }
    public void paySuccess(PaymentInfo info) { }
    public void payError(String msg) { events.add("payError:" + msg); }
    public void payCancel() { }
    public void onExit() { events.add("onExit"); }
    public void onBackGame() { }
}
