/*
 * Read-only result of creating a QR-code collection order: the order number and amounts, the code
 * content to render for the payer, and the merchant, store, operator and creation time shown with
 * it. Every value stays a string as received, so amounts must be parsed before any arithmetic.
 */
package com.example.qinguanjia.makecollections.bean;

/**
 * 二维码收款下单（precreate）的返回数据
 */
public class ScanQrCodeBean {

    private String order_no;//订单号
    private String total_money;//订单金额
    private String pay_money;//应收金额
    private String qr_code;//二维码内容
    private String merchant_name;//商户名称
    private String store_name;//门店名称
    private String employee_name;//操作员
    private String create_time;//下单时间

    public String getOrder_no() {
        return order_no;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getQr_code() {
        return qr_code;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public String getCreate_time() {
        return create_time;
    }
}
