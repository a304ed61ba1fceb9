/*
 * Mutable, serializable record of a game character's state that the game fills through chained
 * setters and passes to IChannelSdk.setUserData. Each setter returns this, so calls can be strung
 * together, and type names the event the report is for. Text fields other than type and roleId
 * start as "无" and numeric fields start at 0, so an unset field still sends a value. GuopanSdk
 * reads only type, level, role id, role, server and party names, server id, VIP level and balance
 * amount, and leaves the other fields unread.
 */
package com.vallaria.bean;

import java.io.Serializable;

public class RoleParam implements Serializable {

    /**
     * The four values for setType: GuopanSdk maps createRole to 102 and levelUp to 101, and treats
     * enterServer and exitServer like any other value.
     */
    public static final String TYPE_ENTER_SERVER = "enterServer";
    public static final String TYPE_LEVEL_UP = "levelUp";
    public static final String TYPE_CREATE_ROLE = "createRole";
    public static final String TYPE_EXIT_SERVER = "exitServer";

    /**
     * Not checked against the constants, so any string is stored as given.
     */
    private String type;
    /**
     * 角色ID
     */
    private String roleId;
    /**
     * 角色名
     */
    private String roleName = "无";
    /**
     * 角色等级
     */
    private int roleLevel;
    /**
     * 角色创建时间
     */
    private long roleCTime;
    /**
     * 角色所在区服ID
     */
    private int serverId;
    /**
     * 角色所在区服区服名
     */
    private String serverName = "无";
    /**
     * 角色VIP等级
     */
    private int vipLevel;
    /**
     * 角色等级达到的时间
     */
    private long roleLevelUpTime;
    /**
     * 主线st
     */
    private String chapter = "无";
    /**
     * 性别
     */
    private String gender = "无";
    /**
     * 职业名
     */
    private String profession = "无";
    /**
     * 职业id
     */
    private int professionId;
    /**
     * 战力
     */
    private int power;

    /**
     * 货币类型 id
     */
    private int balanceId;
    /**
     * 货币类型 名称
     */
    private String balanceName = "无";
    /**
     * 货币余额
     */
    private int balanceNum;
    /**
     * 派系工会 id
     */
    private int partyId;
    /**
     * 派系工会 名称
     */
    private String partyName = "无";
    /**
     * 派系工会职位id
     */
    private int partyProfessionId;
    /**
     * 派系工会职位名称
     */
    private String partyProfessionName = "无";


    /**
     * Set type before setUserData. It stays null if setType is not called, and GuopanSdk then
     * sends its default code 100.
     */
    public String getType() {
        return type;
    }

    public RoleParam setType(String type) {
        this.type = type;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * roleId and type are the only fields with no default, so roleId stays null until it is set.
     */
    public RoleParam setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Passing null replaces the "无" default with null, and the same holds for each String setter
     * below.
     */
    public RoleParam setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public RoleParam setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    /**
     * Creation and level-up times are plain long values with no unit fixed here, and both default
     * to 0.
     */
    public RoleParam setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
        return this;
    }

    public int getServerId() {
        return serverId;
    }

    /**
     * The server id is an int here but a String in PayParam, and GuopanSdk turns it into text, so
     * 12 becomes "12".
     */
    public RoleParam setServerId(int serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public RoleParam setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * The VIP level is also sent as text, so 3 becomes "3".
     */
    public RoleParam setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public RoleParam setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
        return this;
    }

    public String getChapter() {
        return chapter;
    }

    public RoleParam setChapter(String chapter) {
        this.chapter = chapter;
        return this;
    }

    public String getGender() {
        return gender;
    }

    public RoleParam setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public String getProfession() {
        return profession;
    }

    public RoleParam setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    public int getProfessionId() {
        return professionId;
    }

    public RoleParam setProfessionId(int professionId) {
        this.professionId = professionId;
        return this;
    }

    public int getPower() {
        return power;
    }

    public RoleParam setPower(int power) {
        this.power = power;
        return this;
    }

    public int getBalanceId() {
        return balanceId;
    }

    public RoleParam setBalanceId(int balanceId) {
        this.balanceId = balanceId;
        return this;
    }

    public String getBalanceName() {
        return balanceName;
    }

    public RoleParam setBalanceName(String balanceName) {
        this.balanceName = balanceName;
        return this;
    }

    public int getBalanceNum() {
        return balanceNum;
    }

    /**
     * Only the amount reaches GuopanSdk, as mBalance, and balanceId and balanceName are not read
     * there.
     */
    public RoleParam setBalanceNum(int balanceNum) {
        this.balanceNum = balanceNum;
        return this;
    }

    public int getPartyId() {
        return partyId;
    }

    public RoleParam setPartyId(int partyId) {
        this.partyId = partyId;
        return this;
    }

    public String getPartyName() {
        return partyName;
    }

    /**
     * partyName is the only party field that GuopanSdk reads.
     */
    public RoleParam setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public int getPartyProfessionId() {
        return partyProfessionId;
    }

    public RoleParam setPartyProfessionId(int partyProfessionId) {
        this.partyProfessionId = partyProfessionId;
        return this;
    }

    public String getPartyProfessionName() {
        return partyProfessionName;
    }

    public RoleParam setPartyProfessionName(String partyProfessionName) {
        this.partyProfessionName = partyProfessionName;
        return this;
    }

    @Override
    public String toString() {
        // roleId is printed without quotes even though it is a String, unlike the other text
        // fields.
        return "RoleParam{" +
                "type='" + type + '\'' +
                ", roleId=" + roleId +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", roleCTime=" + roleCTime +
                ", serverId=" + serverId +
                ", serverName='" + serverName + '\'' +
                ", vipLevel=" + vipLevel +
                ", roleLevelUpTime=" + roleLevelUpTime +
                ", chapter='" + chapter + '\'' +
                ", gender='" + gender + '\'' +
                ", profession='" + profession + '\'' +
                ", professionId=" + professionId +
                ", power=" + power +
                ", balanceId=" + balanceId +
                ", balanceName='" + balanceName + '\'' +
                ", balanceNum=" + balanceNum +
                ", partyId=" + partyId +
                ", partyName='" + partyName + '\'' +
                ", partyProfessionId=" + partyProfessionId +
                ", partyProfessionName='" + partyProfessionName + '\'' +
                '}';
    }
}
