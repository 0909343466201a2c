package com.example.qinguanjia.chat.bean;

/**
 * Payload of the service-side login; status, msg and service_uid are never set by the constructor
 * and stay null until a setter or deserialization fills them.
 */
public class Slogin {


    private String                        type;     //消息类型

    private String                     status;     //状态

    private String                        msg;     //消息内容

    private String              service_uid;     //客服id

    private String             service_name;     //客服名字

    private String      service_merchant_id;     //客服商家id

    private String          service_store_id;     //客服店铺id

    private String               service_id;     //客服id

    private String           service_avatar;     //头像


    /**
     * Takes five service fields plus type; service_uid is not a parameter here, so service_id and
     * service_uid can differ and must be set separately.
     */
    public Slogin(String type, String service_name, String service_merchant_id, String service_store_id, String service_id, String service_avatar) {

        this.type = type;
        this.service_name = service_name;
        this.service_merchant_id = service_merchant_id;
        this.service_store_id = service_store_id;
        this.service_id = service_id;
        this.service_avatar = service_avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getService_uid() {
        return service_uid;
    }

    public void setService_uid(String service_uid) {
        this.service_uid = service_uid;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_merchant_id() {
        return service_merchant_id;
    }

    public void setService_merchant_id(String service_merchant_id) {
        this.service_merchant_id = service_merchant_id;
    }

    public String getService_store_id() {
        return service_store_id;
    }

    public void setService_store_id(String service_store_id) {
        this.service_store_id = service_store_id;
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

    /**
     * Quotes each value, so a null field prints as 'null' in quotes, which reads like the literal
     * text rather than an absent value.
     */
    @Override
    public String toString() {
        return "Slogin{" +
                "type='" + type + '\'' +
                ", status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", service_uid='" + service_uid + '\'' +
                ", service_name='" + service_name + '\'' +
                ", service_merchant_id='" + service_merchant_id + '\'' +
                ", service_store_id='" + service_store_id + '\'' +
                ", service_id='" + service_id + '\'' +
                ", service_avatar='" + service_avatar + '\'' +
                '}';
    }
}
