package com.example.steward.androidlib.utils;

import android.net.Uri;

/**
 * fresco图片请求回调接口
 */
public interface FrescoBitmapCallback<T> {

    /**
     * 请求成功
     *
     * @param imageUri
     * @param result
     */
    void onSuccess(Uri imageUri, T result);

    /**
     * 请求取消
     *
     * @param imageUri
     */
    void onCancel(Uri imageUri);

    /**
     * 请求失败
     *
     * @param imageUri
     * @param throwable
     */
    void onFailure(Uri imageUri, Throwable throwable);

}
