/*
 * Carries the server's answer to both terminal activation and login in one class. Activation fills
 * the terminal number and key, and login fills the token, push tag and the agent, merchant and
 * store details. Each field has a plain getter and setter with no checks or conversion, and every
 * value stays a string. Because one class serves both replies, a single instance may have only one
 * of the two groups of fields set, so readers should not expect all of them together.
 */
package com.example.qinguanjia.login.bean;

/**
 * 激活和登录返回的信息
 * 激活: terminal_sn, terminal_key
 * 登录: token, tag 以及客服信息
 */
public class ActivationCodeBean {
    private String terminal_sn;     //终端编号
    private String terminal_key;    //终端密钥
    private String token;
    private String tag;             //推送标签
    private String service_name;    //客服名称
    private String merchant_id;     //商户id
    private String store_id;        //门店id
    private String service_id;      //客服id
    private String service_avatar;  //客服头像

    public String getTerminal_sn() {
        return terminal_sn;
    }

    public void setTerminal_sn(String terminal_sn) {
        this.terminal_sn = terminal_sn;
    }

    public String getTerminal_key() {
        return terminal_key;
    }

    public void setTerminal_key(String terminal_key) {
        this.terminal_key = terminal_key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_avatar() {
        return service_avatar;
    }

    public void setService_avatar(String service_avatar) {
        this.service_avatar = service_avatar;
    }
}
