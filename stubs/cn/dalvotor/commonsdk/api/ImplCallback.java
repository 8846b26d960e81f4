/* Stand-in for the common SDK host. */
package cn.dalvotor.commonsdk.api;

import org.json.JSONObject;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;

/**
 * Handed in by the host: login results, and the host's order service.
 */
public interface ImplCallback {

    void onLoginSuccess(String userId, String userName, JSONObject loginData, String ext1,
            String ext2);

    void onLoginFail(int code);

    ResultInfo getOrderId(JSONObject body, CommonSdkChargeInfo chargeInfo);
}
