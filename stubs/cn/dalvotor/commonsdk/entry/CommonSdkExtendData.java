/* Stand-in for the common SDK host. */
package cn.dalvotor.commonsdk.entry;

/**
 * The player's role, filled by the host.
 */
public class CommonSdkExtendData {
    private String roleId;
    private String roleName;
    private String servceId;
    private String servceName;

    public CommonSdkExtendData(String roleId, String roleName, String servceId, String servceName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.servceId = servceId;
        this.servceName = servceName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServceId() {
        return servceId;
    }

    public String getServceName() {
        return servceName;
    }
}
