/* Stand-in for the common SDK host. */
package cn.dalvotor.commonsdk.api;

import android.app.Activity;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;

/**
 * What the host calls on a channel plug-in.
 */
public interface CommonInterface {

    void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack,
            ImplCallback implCallback);

    void initNoPermission(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack);

    void login(Activity activity, CommonSdkLoginInfo loginInfo);

    void reLogin(Activity activity, CommonSdkLoginInfo loginInfo);

    void loginOut(Activity activity);

    ResultInfo getOderId(CommonSdkChargeInfo chargeInfo, Activity activity);

    void charge(Activity activity, CommonSdkChargeInfo chargeInfo);

    void submitExtendData(Activity activity, CommonSdkExtendData extendData);

    boolean showExitView(Activity activity);

    boolean hasExitView();

    boolean showPersonView(Activity activity);

    boolean getAdult(Activity activity);

    boolean isNeedChargeSign();

    void controlFlow(Activity activity, boolean isShow);

    void setDebug(boolean isDebug);

    String getChannelID();

    String getUserId();

    String getVersionName();

    void DoRelease(Activity activity);
}
