package com.example.qinguanjia.chat.web_socket;

/**
 * websocket 连接状态
 *
 */
public enum Status {
    INIT, //创建但没有连接
    CONNECTING, //连接中
    CONNECTED, //连接成功
    DISCONNECTED, //关闭连接(主动或被动)
    ERROR, //连接错误
    /**
     * While the status is TIMEOUT, onClose and onError skip their cleanup.
     */
    TIMEOUT, //连接超时
}
