// Stand-in for com.iflytek.cloud.SpeechConstant (iFlytek MSC speech SDK, not served): the parameter names
// SoundRemind passes to SpeechSynthesizer.setParameter.
package com.iflytek.cloud;

/**
 * 语音合成的参数名和取值
 */
public class SpeechConstant {
    /**
     * 以 null 为值设置它时清空全部参数
     */
    public static final String PARAMS = "params";
    /**
     * 引擎类型
     */
    public static final String ENGINE_TYPE = "engine_type";
    /**
     * 云端引擎
     */
    public static final String TYPE_CLOUD = "cloud";
    /**
     * 发音人
     */
    public static final String VOICE_NAME = "voice_name";
    /**
     * 语速
     */
    public static final String SPEED = "speed";
    /**
     * 音调
     */
    public static final String PITCH = "pitch";
    /**
     * 音量
     */
    public static final String VOLUME = "volume";
    /**
     * 播放用的音频流
     */
    public static final String STREAM_TYPE = "stream_type";
    /**
     * 播放时是否请求音频焦点
     */
    public static final String KEY_REQUEST_FOCUS = "request_audio_focus";
}
