/*
 * Holds the server's answer to a change of service status: a result status string and the
 * service_status the server now reports, such as swait or sbusy.
 */
package com.example.qinguanjia.chat.bean;

/**
 * 客服更改当前状态的结果 service_status: swait 在线  sbusy 忙碌
 */
public class Sstatus {

    private String                      status;     //状态

    private String              service_status;     //客服状态

    public String getStatus() {
        return status;
    }

    public String getService_status() {
        return service_status;
    }

    @Override
    public String toString() {
        return "Sstatus{" +
                "status='" + status + '\'' +
                ", service_status='" + service_status + '\'' +
                '}';
    }
}
