package com.example.qinguanjia.chat.bean;

/**
 * Wire envelope for one chat message; only the constructor's type and sendmsg are set up front,
 * every other payload stays null until a setter fills it, so readers must null-check whichever
 * payload the type selects.
 */
public class MessageBean {

    private String                               type;      //消息的类型

    private Slogin                           slogin;


    private Clogin                          clogin;

    private Sendmsg                        sendmsg;      //发送消息 客户登录

    private Auth                              auth;      //鉴权id

    private Create                          create;     //创建群聊

    private Sstatus                          sstatus;       //客服更改当前状态

    private Sgetcustomer                  sgetcustomer;   //客服端获取当前排队的用户信息

    private Sendresult                      sendresult;     //消息状态通知


    /**
     * Builds an outgoing send message; all other payload fields remain null, and toString prints
     * them as "null".
     */
    public MessageBean(String type, Sendmsg sendmsg) {
        this.type = type;
        this.sendmsg = sendmsg;
    }

    public Sendresult getSendresult() {
        return sendresult;
    }

    public void setSendresult(Sendresult sendresult) {
        this.sendresult = sendresult;
    }

    public Sgetcustomer getSgetcustomer() {
        return sgetcustomer;
    }

    public void setSgetcustomer(Sgetcustomer sgetcustomer) {
        this.sgetcustomer = sgetcustomer;
    }


    public Sstatus getSstatus() {
        return sstatus;
    }

    public void setSstatus(Sstatus sstatus) {
        this.sstatus = sstatus;
    }

    public Create getCreate() {
        return create;
    }

    public void setCreate(Create create) {
        this.create = create;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    public Clogin getClogin() {
        return clogin;
    }

    public void setClogin(Clogin clogin) {
        this.clogin = clogin;
    }

    public Sendmsg getSendmsg() {
        return sendmsg;
    }

    public void setSendmsg(Sendmsg sendmsg) {
        this.sendmsg = sendmsg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Slogin getSlogin() {
        return slogin;
    }

    public void setSlogin(Slogin slogin) {
        this.slogin = slogin;
    }



    /**
     * Prints every payload, including null ones, so log lines always show all nine fields in a
     * fixed order.
     */
    @Override
    public String toString() {
        return "MessageBean{" +
                "type='" + type + '\'' +
                ", slogin=" + slogin +
                ", clogin=" + clogin +
                ", sendmsg=" + sendmsg +
                ", auth=" + auth +
                ", create=" + create +
                ", sstatus=" + sstatus +
                ", sgetcustomer=" + sgetcustomer +
                ", sendresult=" + sendresult +
                '}';
    }
}
