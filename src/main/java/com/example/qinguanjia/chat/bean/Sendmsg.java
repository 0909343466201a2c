/*
 * Holds one chat message as exchanged with the server, for both incoming customer messages and
 * messages this side sends. The constructor fills every field except the receiver id and the
 * oneself flag. The receiver id has no setter, and oneself is set separately through setOneself
 * and is only printed by toString.
 */
package com.example.qinguanjia.chat.bean;

/**
 * 聊天消息内容(收到客户的消息 / 客服自己发送的消息)
 */
public class Sendmsg {

    private String                        type;     //消息类型

    private String                message_type;     //消息内容类型 text img

    private String                  message_id;     //消息id

    private String                   from_name;     //发送方名字

    private String             from_client_uid;     //发送方id

    private String               to_client_uid;     //接收方id

    /**
     * Stored still base64-encoded; nothing in this class decodes it.
     */
    private String                     context;     //消息内容(base64)

    /**
     * A time in seconds held as text, so any numeric use needs parsing first.
     */
    private String                        time;     //发送时间(秒)

    /**
     * Defaults to false and the constructor never sets it, so a message this side sends needs
     * setOneself(true).
     */
    private boolean                    oneself;     //是否是自己发送的

    /**
     * Takes the fields in declaration order but skips to_client_uid, which stays null on objects
     * built here.
     */
    public Sendmsg(String type, String message_type, String message_id, String from_name, String from_client_uid, String context, String time) {
        this.type = type;
        this.message_type = message_type;
        this.message_id = message_id;
        this.from_name = from_name;
        this.from_client_uid = from_client_uid;
        this.context = context;
        this.time = time;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getFrom_client_uid() {
        return from_client_uid;
    }

    public String getTo_client_uid() {
        return to_client_uid;
    }

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }

    public void setOneself(boolean oneself) {
        this.oneself = oneself;
    }

    @Override
    public String toString() {
        return "Sendmsg{" +
                "type='" + type + '\'' +
                ", message_type='" + message_type + '\'' +
                ", message_id='" + message_id + '\'' +
                ", from_name='" + from_name + '\'' +
                ", from_client_uid='" + from_client_uid + '\'' +
                ", to_client_uid='" + to_client_uid + '\'' +
                ", context='" + context + '\'' +
                ", time='" + time + '\'' +
                ", oneself=" + oneself +
                '}';
    }
}
