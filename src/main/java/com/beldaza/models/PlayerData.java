/*
 * Role details the game passes to the SDK, exposed through getters and setters and printed field
 * by field by toString.
 */
package com.beldaza.models;

import java.util.Map;

/**
 * The player's role as the game reports it on create, enter and level-up.
 */
public class PlayerData {

    private String serverNo;
    private String serverName;
    /**
     * Numeric role id, which is 0 when it was never set.
     */
    private long roleId;
    private String roleIdStr;
    private String roleName;
    private int level;
    /**
     * Holds the caller's own map, so later changes the caller makes are visible through getEx and
     * toString.
     */
    private Map<String, String> ex;

    public String getServerNo() {
        return serverNo;
    }

    public void setServerNo(String serverNo) {
        this.serverNo = serverNo;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    /**
     * A role id given as text; empty when the game gave it as a number.
     */
    public String getRoleIdStr() {
        return roleIdStr;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Map<String, String> getEx() {
        return ex;
    }

    public void setEx(Map<String, String> ex) {
        this.ex = ex;
    }

    /**
     * Fields are joined in declaration order, and null values print as "null". For example,
     * serverNo "1", roleId 42 and level 5 give "PlayerData [serverNo=1, serverName=null,
     * roleId=42, ...]".
     */
    @Override
    public String toString() {
        return "PlayerData [serverNo=" + serverNo + ", serverName=" + serverName + ", roleId=" + roleId
                + ", roleIdStr=" + roleIdStr + ", roleName=" + roleName + ", level=" + level + ", ex=" + ex + "]";
    }
}
