/*
 * Holds a customer-login event with its status and customer id; neither field has a getter, so
 * only toString exposes them.
 */
package com.example.qinguanjia.chat.bean;

/**
 * 客户登录(客服端不处理)
 */
public class Clogin {

    private String                      status;     //状态

    private String                customer_uid;     //客户id

    @Override
    public String toString() {
        return "Clogin{" +
                "status='" + status + '\'' +
                ", customer_uid='" + customer_uid + '\'' +
                '}';
    }
}
