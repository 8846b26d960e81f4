/* Stand-in for the common SDK host. */
package cn.dalvotor.commonsdk.entry;

/**
 * The host's record of the logged-in user; the host sets userId on login.
 */
public class CommonBackLoginInfo {
    private static final CommonBackLoginInfo instance = new CommonBackLoginInfo();
    public String userId;

    public static CommonBackLoginInfo getInstance() {
        return instance;
    }
}
