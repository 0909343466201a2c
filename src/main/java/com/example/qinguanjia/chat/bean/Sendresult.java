/*
 * Reports the outcome of sending one message by pairing a status string with the message_id, which
 * identifies the sent message the status refers to.
 */
package com.example.qinguanjia.chat.bean;

/**
 * 消息发送结果通知 status 0 成功
 */
public class Sendresult {

    private String                      status;     //状态

    private String                  message_id;     //消息id

    public String getStatus() {
        return status;
    }

    public String getMessage_id() {
        return message_id;
    }

    @Override
    public String toString() {
        return "Sendresult{" +
                "status='" + status + '\'' +
                ", message_id='" + message_id + '\'' +
                '}';
    }
}
