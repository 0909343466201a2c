/*
 * Holds the store, branch, clerk and customer service details for the user's own page, with the
 * merchant, store and service ids. It only has getters, and none of its own code sets the fields.
 */
package com.example.qinguanjia.user.bean;

/**
 * 我的：门店、店员以及客服信息
 */
public class UserBean {
    private String store_name;      //门店名称
    private String branch_name;     //分店名称
    private String employee;        //店员
    private String service_name;    //客服昵称
    private String merchant_id;     //商户id
    private String store_id;        //门店id
    private String service_id;      //客服id
    private String service_avatar;  //客服头像

    public String getStore_name() {
        return store_name;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getEmployee() {
        return employee;
    }

    public String getService_name() {
        return service_name;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getService_id() {
        return service_id;
    }

    public String getService_avatar() {
        return service_avatar;
    }
}
