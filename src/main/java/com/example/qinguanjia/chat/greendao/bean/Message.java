/*
 * Holds one stored chat message row: the customer conversation it belongs to, the sender and
 * receiver, its type, time and base64 content, a numeric delivery state, and whether this side
 * sent it. A full constructor, a no-argument constructor and getters and setters for every field
 * let a persistence layer either build a row at once or fill it field by field.
 */
package com.example.qinguanjia.chat.greendao.bean;

/**
 * 聊天消息
 */
public class Message {

    /**
     * Boxed, so it can be null, and getId returns whatever was set, including null.
     */
    private Long            id;             //主键id

    /**
     * Groups messages into one conversation per customer, whichever side sent them.
     */
    private String          customer_uid;   //所属客户的id(会话)

    private String          message_id;     //消息id

    private String          message_type;   //消息类型 text img

    private String          from_client_uid;  //发送方id

    private String          to_client_uid;  //接收方id

    /**
     * Seconds held as text, matching the time string of the wire message.
     */
    private String          time;           //发送时间(秒)

    private String          context;        //消息内容(base64)

    /**
     * The codes are plain ints and nothing checks their range, so a value outside 0 to 4 is stored
     * as given.
     */
    private int             state;          //消息状态 0 发送中 1 未读 2 发送失败 3 已读 4 发送成功

    /**
     * Separates outgoing rows from incoming ones within the same customer_uid conversation.
     */
    private boolean         is_oneself;     //是否是自己发送的

    /**
     * Arguments follow the field declaration order, with state and is_oneself last.
     */
    public Message(Long id, String customer_uid, String message_id,
                   String message_type, String from_client_uid, String to_client_uid,
                   String time, String context, int state, boolean is_oneself) {
        this.id = id;
        this.customer_uid = customer_uid;
        this.message_id = message_id;
        this.message_type = message_type;
        this.from_client_uid = from_client_uid;
        this.to_client_uid = to_client_uid;
        this.time = time;
        this.context = context;
        this.state = state;
        this.is_oneself = is_oneself;
    }

    /**
     * Leaves every field at its default: null references, a state of 0 and is_oneself false.
     */
    public Message() {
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

    public String getMessage_id() {
        return this.message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage_type() {
        return this.message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getFrom_client_uid() {
        return this.from_client_uid;
    }

    public void setFrom_client_uid(String from_client_uid) {
        this.from_client_uid = from_client_uid;
    }

    public String getTo_client_uid() {
        return this.to_client_uid;
    }

    public void setTo_client_uid(String to_client_uid) {
        this.to_client_uid = to_client_uid;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return this.context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean is_oneself() {
        return this.is_oneself;
    }

    public void setIs_oneself(boolean is_oneself) {
        this.is_oneself = is_oneself;
    }

    @Override
    public String toString() {
        return "Message{" +
                "id=" + id +
                ", customer_uid='" + customer_uid + '\'' +
                ", message_id='" + message_id + '\'' +
                ", message_type='" + message_type + '\'' +
                ", from_client_uid='" + from_client_uid + '\'' +
                ", to_client_uid='" + to_client_uid + '\'' +
                ", time='" + time + '\'' +
                ", context='" + context + '\'' +
                ", state=" + state +
                ", is_oneself=" + is_oneself +
                '}';
    }
}
