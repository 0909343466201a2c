/*
 * Carries the server's reply once a connection is set up: a status and a key, both read-only
 * through getters, with a toString printing both.
 */
package com.example.qinguanjia.chat.bean;

/**
 * 连接建立后服务端下发的验证key
 */
public class Create {

    private String                      status;     //状态

    private String                         key;     //验证用的key

    public String getStatus() {
        return status;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "Create{" +
                "status='" + status + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
