/* Stand-in for the common SDK host. */
package cn.dalvotor.commonsdk.entry;

public class CommonSdkLoginInfo {
}
