/*
 * Holds the result returned by the WangPOS cashier: an error code, its message and the merchant
 * order number, all read through getters only.
 */
package com.example.qinguanjia.wangpos.bean;

/**
 * 旺POS收银台返回的结果（errCode "0" 为成功）
 */
public class WangPosDataBean {

    private String errCode;
    private String errMsg;
    private String out_trade_no;//商户订单号

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
