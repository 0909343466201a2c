/*
 * Holds the outer fields of an API response: the status code, the message to show and the typed
 * data payload. ProgressSubscriber reads code to choose between the success and message callbacks.
 */
package com.example.steward.androidlib.net.bean;

/**
 * 接口返回数据的外层结构
 * {"code":0,"msg":"...","data":...}
 * code为0表示成功, 10002表示token失效, 其他为错误, msg为要提示的信息
 */
public class BaseEntity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
