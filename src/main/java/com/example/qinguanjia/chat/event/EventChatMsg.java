package com.example.qinguanjia.chat.event;

import com.example.qinguanjia.chat.bean.MessageBean;
import com.example.qinguanjia.chat.bean.Sendmsg;

/**
 * Event bus payload; which optional field is filled depends on the constructor used, the rest stay
 * null.
 */
public class EventChatMsg {

    private int code;                  //状态码

    private String mMsg;               //信息

    private MessageBean messageBean;   //信息内容

    private String customer_uid;      //用户的id  标记当前页面的ui

    private Sendmsg sendmsg;        //发送的数据

    /**
     * Carries a received or parsed message; customer_uid and sendmsg stay null.
     */
    public EventChatMsg(int code, String mMsg, MessageBean messageBean) {
        this.code = code;
        this.mMsg = mMsg;
        this.messageBean = messageBean;
    }

    /**
     * Used where only the customer id is needed, so the UI can tell which chat page the event
     * belongs to.
     */
    public EventChatMsg(int code, String mMsg, String customer_uid) {
        this.code = code;
        this.mMsg = mMsg;
        this.customer_uid = customer_uid;
    }

    /**
     * Carries an outgoing message, so send success or resend codes can refer back to it.
     */
    public EventChatMsg(int code, String mMsg, Sendmsg sendmsg) {
        this.code = code;
        this.mMsg = mMsg;
        this.sendmsg = sendmsg;
    }

    public EventChatMsg(int code, String mMsg) {
        this.code = code;
        this.mMsg = mMsg;
    }

    public Sendmsg getSendmsg() {
        return sendmsg;
    }

    public void setSendmsg(Sendmsg sendmsg) {
        this.sendmsg = sendmsg;
    }

    public String getCustomer_uid() {
        return customer_uid;
    }

    public void setCustomer_uid(String customer_uid) {
        this.customer_uid = customer_uid;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getmMsg() {
        return mMsg;
    }

    public void setmMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public MessageBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(MessageBean messageBean) {
        this.messageBean = messageBean;
    }
}
