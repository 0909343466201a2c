package com.example.qinguanjia.chat.greendao.bean;

/**
 * 用户信息
 */
public class User {

    /**
     * Boxed Long so a null id lets the database assign the primary key on insert.
     */
    private Long            id;         //主键id

    private String          customer_uid;  //用户id

    private String          customer_name;  //客户名字

    private String          customer_avatar;  //头像地址

    /**
     * Stored as text, so sorting by it is lexical; times must share one fixed-width format for
     * ordering to hold.
     */
    private String          last_time;      //最后聊天的时间

    private String          last_msg;       //最后的聊天记录

    /**
     * Kept as a String; cleanUread_number sets it to null rather than "0", so readers must treat
     * null as no unread messages.
     */
    private String          unread_number;  //未读消息

    public User(Long id, String customer_uid, String customer_name,
                String customer_avatar, String last_time, String last_msg,
                String unread_number) {
        this.id = id;
        this.customer_uid = customer_uid;
        this.customer_name = customer_name;
        this.customer_avatar = customer_avatar;
        this.last_time = last_time;
        this.last_msg = last_msg;
        this.unread_number = unread_number;
    }

    /**
     * No-argument constructor left empty so the ORM can create instances and then fill fields.
     */
    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCustomer_uid() {
        return this.customer_uid;
    }

    public void setCustomer_uid(String customer_uid) {
        this.customer_uid = customer_uid;
    }

    public String getCustomer_name() {
        return this.customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_avatar() {
        return this.customer_avatar;
    }

    public void setCustomer_avatar(String customer_avatar) {
        this.customer_avatar = customer_avatar;
    }

    public String getLast_time() {
        return this.last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getLast_msg() {
        return this.last_msg;
    }

    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
    }

    public String getUnread_number() {
        return this.unread_number;
    }

    public void setUnread_number(String unread_number) {
        this.unread_number = unread_number;
    }

    /**
     * Leaves out id, so two rows with the same content log identically.
     */
    @Override
    public String toString() {
        return "User{" +
                "customer_uid='" + customer_uid + '\'' +
                ", customer_name='" + customer_name + '\'' +
                ", customer_avatar='" + customer_avatar + '\'' +
                ", last_time='" + last_time + '\'' +
                ", last_msg='" + last_msg + '\'' +
                ", unread_number='" + unread_number + '\'' +
                '}';
    }
}
