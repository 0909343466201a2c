// Stand-in for com.iflytek.cloud.SynthesizerListener (iFlytek MSC speech SDK, not served): the callbacks of
// SpeechSynthesizer.startSpeaking, as SoundRemind implements them.
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * 合成播放的监听
 */
public interface SynthesizerListener {

    /**
     * 开始播放
     */
    void onSpeakBegin();

    /**
     * 缓冲进度
     */
    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    /**
     * 暂停播放
     */
    void onSpeakPaused();

    /**
     * 继续播放
     */
    void onSpeakResumed();

    /**
     * 播放进度
     */
    void onSpeakProgress(int percent, int beginPos, int endPos);

    /**
     * 播放结束，error 为 null 表示成功
     */
    void onCompleted(SpeechError error);

    /**
     * 其他事件
     */
    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
