/*
 * Runs one full host session against platformApi in a single Robolectric test. It inits, polls
 * until the init callback fires, and logs in through the core's account dialog. It then makes an
 * order and a charge, submits a role and opens the exit view. The class itself answers the host
 * callbacks and prints what arrives.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.dalvotor.commonsdk_platformsdk.present.platformApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.ResultInfo;

/**
 * The start: plays the common SDK host and the game around platformApi, under Robolectric.
 * showExitView ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample implements ImplCallback {

    boolean initDone;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        platformApi api = new platformApi();
        api.init(activity, null, (message, code) -> {
            initDone = true;
            System.out.println("host: initOnFinish " + message + " " + code);
        }, this);
        // At most 1000 rounds of 10 ms, about 10 s. Draining the main looper lets the broadcast
        // from the background update check be delivered.
        for (int i = 0; i < 1000 && !initDone; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        api.login(activity, null);
        ShadowLooper.idleMainLooper();
        // The latest dialog is the core's account prompt; its view is the EditText. A non-empty
        // name with the positive button leads to onLoginSuccess.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("player1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        CommonSdkChargeInfo charge = new CommonSdkChargeInfo();
        // The amount is in cents: SdkTest shows 600 becoming amount "6" in the order body.
        charge.setAmount(600);
        charge.setProductName("60 gems");
        api.getOderId(charge, activity);
        System.out.println("host: charge info valid " + charge.isState());
        api.charge(activity, charge);
        api.submitExtendData(activity, new CommonSdkExtendData("r1", "Hero", "s1", "Server 1"));
        api.showExitView(activity);
    }

    public void onLoginSuccess(String userId, String userName, JSONObject data, String e1, String e2) {
        // Records the user id in the host's login singleton.
        CommonBackLoginInfo.getInstance().userId = userId;
        System.out.println("host: onLoginSuccess " + data);
    }

    public void onLoginFail(int code) {
        System.out.println("host: onLoginFail " + code);
    }

    public ResultInfo getOrderId(JSONObject body, CommonSdkChargeInfo info) {
        System.out.println("host: order body " + body);
        ResultInfo result = new ResultInfo();
        // The attach is built from product_id, so for 600 cents, product_id "No600.0" gives the
        // attach "order-No600.0".
        result.data = "{\"ext\":{\"attach\":\"order-" + body.optString("product_id") + "\"}}";
        return result;
    }
}
