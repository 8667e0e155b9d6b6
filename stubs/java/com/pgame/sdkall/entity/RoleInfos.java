/*
 * Stand-in for the QianYou channel SDK (not served by any registry): it signs in, bills and reports nothing for real.
 * A role report as the app sets it; toString shows every field.
 */
package com.pgame.sdkall.entity;

public class RoleInfos {

    private int infoType;
    private String balance;
    private String roleLevel;
    private String partyName;
    private String roleUpLevelTime;
    private String createRoleTime;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleUpLevelTime(String roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        return "infoType=" + infoType + ", balance=" + balance + ", roleLevel=" + roleLevel + ", partyName=" + partyName
                + ", roleUpLevelTime=" + roleUpLevelTime + ", createRoleTime=" + createRoleTime + ", roleId=" + roleId
                + ", roleName=" + roleName + ", serverId=" + serverId + ", serverName=" + serverName + ", vip=" + vip;
    }
}
