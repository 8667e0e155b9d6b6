/*
 * Stand-in for the QianYou channel SDK (not served by any registry): it signs in, bills and reports nothing for real.
 * An order as the app sets it; toString shows every field.
 */
package com.pgame.sdkall.entity;

public class QYPayInfo {

    private Integer money;
    private String callBackStr;
    private String cpOrderId;
    private String productName;
    private String productId;
    private String roleId;
    private String roleName;
    private String noticeUrl;
    private int rate;
    private int payType;
    private int moreCharge;
    private String gameGold;
    private String exStr;

    public void setMoney(Integer money) {
        this.money = money;
    }

    public void setCallBackStr(String callBackStr) {
        this.callBackStr = callBackStr;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setMoreCharge(int moreCharge) {
        this.moreCharge = moreCharge;
    }

    public void setGameGold(String gameGold) {
        this.gameGold = gameGold;
    }

    public void setExStr(String exStr) {
        this.exStr = exStr;
    }

    @Override
    public String toString() {
        return "money=" + money + ", callBackStr=" + callBackStr + ", cpOrderId=" + cpOrderId
                + ", productName=" + productName + ", productId=" + productId + ", roleId=" + roleId
                + ", roleName=" + roleName + ", noticeUrl=" + noticeUrl + ", rate=" + rate + ", payType=" + payType
                + ", moreCharge=" + moreCharge + ", gameGold=" + gameGold + ", exStr=" + exStr;
    }
}
