/*
 * Listener for UpdataManage's version check: the parsed result, a plain failure, or a server code
 * and message.
 */
package com.example.qinguanjia.updateversion.listener;

import com.example.qinguanjia.updateversion.bean.VersionResult;

/**
 * 版本更新接口
 */

public interface VersionUpdateCallbacks {
    void UpdateCallbacks(VersionResult data);

    // 失败
    void onFail();

    /**
     * 失败
     */
    void onFail(int code,String message);
}
