/*
 * Carries the server's authentication reply as a single read-only status string, with a toString
 * that prints it.
 */
package com.example.qinguanjia.chat.bean;

/**
 * 鉴权结果 status 0 成功
 */
public class Auth {

    private String                      status;     //状态

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "Auth{" +
                "status='" + status + '\'' +
                '}';
    }
}
