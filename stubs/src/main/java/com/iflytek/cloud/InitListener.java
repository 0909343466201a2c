// Stand-in for com.iflytek.cloud.InitListener (iFlytek MSC speech SDK, not served): told when the synthesizer is
// ready (SoundRemind implements it).
package com.iflytek.cloud;

/**
 * 初始化结果监听
 */
public interface InitListener {

    /**
     * @param code 0 表示成功
     */
    void onInit(int code);
}
