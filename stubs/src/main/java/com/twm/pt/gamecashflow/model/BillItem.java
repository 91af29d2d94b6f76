// Stand-in for the Taiwan Mobile game cash SDK (com.twm.pt.gamecashflow.model.BillItem).
package com.twm.pt.gamecashflow.model;

public class BillItem {
    private final String contentId;
    private final String orderId;
    private final Integer contentPrice;
    private final Integer paidPrice;
    private final String payType;

    public BillItem(String contentId, String orderId, Integer contentPrice, Integer paidPrice, String payType) {
        this.contentId = contentId;
        this.orderId = orderId;
        this.contentPrice = contentPrice;
        this.paidPrice = paidPrice;
        this.payType = payType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getOrderId() {
        return orderId;
    }

    public Integer getContentPrice() {
        return contentPrice;
    }

    public Integer getPaidPrice() {
        return paidPrice;
    }

    public String getPayType() {
        return payType;
    }
}
