/*
 * Download listener: the finished file, byte progress against the total, or a failure without
 * details.
 */
package com.example.qinguanjia.updateversion.listener;

import java.io.File;

/**
 * 版本更新接口
 */

public interface UpdateCallback{

        void onSuccess(File file);

        void onLoading(long progress, long total);

        void onFailure();
}
