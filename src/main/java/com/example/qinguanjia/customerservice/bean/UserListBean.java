/*
 * Read-only record of one conversation row, filled once through the constructor and read by the
 * customer service list adapter. All values are kept as strings; the adapter parses or decodes
 * them when it draws a row.
 */
package com.example.qinguanjia.customerservice.bean;

/**
 * 客服会话列表中的一个顾客
 */
public class UserListBean {
    private String customer_uid;     //顾客id
    private String customer_avatar;  //顾客头像
    private String customer_name;    //顾客昵称
    private String last_msg;         //最后一条消息（base64）
    private String last_time;        //最后一条消息的时间（秒）
    private String unread_number;    //未读消息数，没有时为null

    /**
     * Every argument is a String and they are matched by position, so a caller that swaps two of
     * them gets no compile error, only a wrong row. Callers are expected to pass last_time as
     * seconds and last_msg as base64.
     */
    public UserListBean(String customer_uid, String customer_avatar, String customer_name, String last_msg, String last_time, String unread_number) {
        this.customer_uid = customer_uid;
        this.customer_avatar = customer_avatar;
        this.customer_name = customer_name;
        this.last_msg = last_msg;
        this.last_time = last_time;
        this.unread_number = unread_number;
    }

    public String getCustomer_uid() {
        return customer_uid;
    }

    public String getCustomer_avatar() {
        return customer_avatar;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public String getLast_time() {
        return last_time;
    }

    public String getUnread_number() {
        return unread_number;
    }
}
