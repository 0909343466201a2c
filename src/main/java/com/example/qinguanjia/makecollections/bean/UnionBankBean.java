/*
 * Read-only data returned when a card-terminal order is created: partner id and key, order number,
 * callback address and the order amount.
 */
package com.example.qinguanjia.makecollections.bean;

/**
 * 银联（POS刷卡）下单的返回数据
 */
public class UnionBankBean {

    private String bpId;//合作伙伴id
    private String SecretKey;//合作伙伴密钥
    private String order_no;//订单号
    private String notify_url;//回调地址
    /**
     * Amount in fen as a string, so "1250" means 12.50 yuan.
     */
    private String order_money;//订单金额（分）

    public String getBpId() {
        return bpId;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOrder_money() {
        return order_money;
    }
}
