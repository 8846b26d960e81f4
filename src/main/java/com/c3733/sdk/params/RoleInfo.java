/*
 * Immutable role snapshot for submitRoleInfo, set once in the constructor. SdkTest's log check
 * shows the host's role id, role name, server id and server name ending up in these fields.
 */
package com.c3733.sdk.params;

/**
 * The player's role, as the core reads it.
 */
public class RoleInfo {
    public final String roleId;
    public final String roleName;
    public final String serverId;
    public final String serverName;
    public final long roleLevel;
    public final long vipLevel;

    public RoleInfo(String roleId, String roleName, String serverId, String serverName,
            long roleLevel, long vipLevel) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
    }
}
