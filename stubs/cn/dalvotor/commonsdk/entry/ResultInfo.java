/* Stand-in for the common SDK host. */
package cn.dalvotor.commonsdk.entry;

/**
 * The host's answer to an order request; data holds JSON.
 */
public class ResultInfo {
    public String data;
}
