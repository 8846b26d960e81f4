/* Stand-in for the common SDK host. */
package cn.dalvotor.commonsdk.api;

/**
 * Handed in by the host: told when the plug-in's init is over.
 */
public interface CommonSdkCallBack {

    void initOnFinish(String message, int code);
}
