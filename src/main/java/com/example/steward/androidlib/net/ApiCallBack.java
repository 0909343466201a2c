package com.example.steward.androidlib.net;

/**
 * 网络请求的结果回调, 在主线程中调用
 */
public interface ApiCallBack<T> {
    /**
     * 请求成功(code为0), data可能为null
     */
    void onSucc(T data);

    /**
     * 网络错误或者数据解析失败
     */
    void onFail();

    /**
     * 服务器返回了错误码和提示信息
     */
    void onMessage(int code, String message);
}
