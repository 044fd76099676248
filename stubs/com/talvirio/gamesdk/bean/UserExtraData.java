package com.talvirio.gamesdk.bean;

/**
 * Host stand-in (the aggregator that loads channel plug-ins isn't served here):  the game's role data (data type:
 * 1 enter game, 2 create role, 3 level up).
 */
public class UserExtraData {
    private final int dataType;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String serverId;
    private final String serverName;

    public UserExtraData(int dataType, String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        this.dataType = dataType;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public int getDataType() {
        return dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
