/*
 * Holds the reply to a customer-profile request: a status plus a list of CustomerListBean entries,
 * each giving one customer's id, name and avatar. All fields are read-only through getters, and
 * toString nests each entry's own toString output.
 */
package com.example.qinguanjia.chat.bean;

import java.util.List;

/**
 * 客服端获取客户的资料
 */
public class Sgetcustomer {

    private String                             status;     //状态

    /**
     * Null unless filled, since nothing here initialises it, so check it before iterating.
     */
    private List<CustomerListBean>      customer_list;     //客户资料列表

    public String getStatus() {
        return status;
    }

    public List<CustomerListBean> getCustomer_list() {
        return customer_list;
    }

    @Override
    public String toString() {
        return "Sgetcustomer{" +
                "status='" + status + '\'' +
                ", customer_list=" + customer_list +
                '}';
    }

    /**
     * One customer's profile entry; it is static, so it can be created without an outer
     * Sgetcustomer instance.
     */
    public static class CustomerListBean {

        private String              customer_uid;     //客户id

        private String             customer_name;     //客户名字

        private String           customer_avatar;     //客户头像

        public String getCustomer_uid() {
            return customer_uid;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getCustomer_avatar() {
            return customer_avatar;
        }

        @Override
        public String toString() {
            return "CustomerListBean{" +
                    "customer_uid='" + customer_uid + '\'' +
                    ", customer_name='" + customer_name + '\'' +
                    ", customer_avatar='" + customer_avatar + '\'' +
                    '}';
        }
    }
}
