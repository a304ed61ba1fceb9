/*
 * Serializable description of one purchase: the item, its price and count, the buyer's server and
 * role, and a pass-through string. Each setter returns this, so a PayParam can be built in one
 * chain and then wrapped in an OrderParam for IChannelSdk.pay. Count starts at 1 and price at 0,
 * and nothing here checks ranges or nulls.
 */
package com.vallaria.bean;

import java.io.Serializable;

public class PayParam implements Serializable {

    /**
     * 商品ID
     */
    private int productId;
    /**
     * 商品名
     */
    private String productName;
    /**
     * 商品描述
     */
    private String productDesc;
    /**
     * 商品定价
     */
    private int price;
    /**
     * 商品数量
     */
    private int count = 1;
    /**
     * 游戏方服务器名
     */
    private String serverName;
    /**
     * 游戏方服务器ID
     */
    private String serverID;
    /**
     * 游戏方服角色ID
     */
    private String roleID;
    /**
     * 游戏方角色名称
     */
    private String roleName;
    /**
     * 游戏方回调的透传数据
     */
    private String extend;

    public int getProductId() {
        return productId;
    }

    /**
     * GuopanSdk sends this int id as text, so 1005 becomes "1005".
     */
    public PayParam setProductId(int productId) {
        this.productId = productId;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public PayParam setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public PayParam setProductDesc(String productDesc) {
        this.productDesc = productDesc;
        return this;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Price is an int in cents, and GuopanSdk divides it by 100f, so 650 is sent as 6.5 and 99 as
     * 0.99.
     */
    public PayParam setPrice(int price) {
        this.price = price;
        return this;
    }

    public int getCount() {
        return count;
    }

    /**
     * The count is passed on unchanged, so a caller that never sets it buys one item.
     */
    public PayParam setCount(int count) {
        this.count = count;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public PayParam setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getServerID() {
        return serverID;
    }

    /**
     * Server and role ids are Strings here, while RoleParam holds the server id as an int.
     */
    public PayParam setServerID(String serverID) {
        this.serverID = serverID;
        return this;
    }

    public String getRoleID() {
        return roleID;
    }

    public PayParam setRoleID(String roleID) {
        this.roleID = roleID;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public PayParam setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getExtend() {
        return extend;
    }

    /**
     * extend is handed to the SDK unchanged as its mReserved field.
     */
    public PayParam setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    @Override
    public String toString() {
        return "PayParam{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", count=" + count +
                ", serverName='" + serverName + '\'' +
                ", serverID='" + serverID + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", extend='" + extend + '\'' +
                '}';
    }
}
