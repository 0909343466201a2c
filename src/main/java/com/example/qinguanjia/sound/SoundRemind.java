package com.example.qinguanjia.sound;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.example.qinguanjia.app.App;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音提示
 * 语音播报的单例模式
 */
public class SoundRemind {
    /**
     * Tts_Player 合成对象
     */
    private static SpeechSynthesizer player;

    /**
     * The player is static, so it is shared by all instances. It is only created when it does not
     * exist yet.
     */
    public SoundRemind() {
        if (player == null) {
            player = SpeechSynthesizer.createSynthesizer(App.getAppContext(), mTtsInitListener);
        }

    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call. The JVM's class
     * initialisation makes that build happen once, even across threads.
     */
    private static class SingletonHolder {
        private static final SoundRemind INSTANCE = new SoundRemind();
    }

    /**
     * 获取instance
     */
    public static SoundRemind getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Retries creating the player with the caller's context if it is still null. The parameters
     * are set again before each utterance.
     */
    public void getSound(Context mContext, String content) {
        if (player == null) {
            player = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
        }
        // setParam clears all parameters first and then sets them again, so every utterance starts
        // from the same settings.
        SoundRemind.setParam();
        player.startSpeaking(content, mTtsListener);
    }

    /**
     * Desc：设置播音器相关参数
     */
    private static void setParam() {
        // 清空参数
        player.setParameter(SpeechConstant.PARAMS, null);
        // 使用云端合成引擎
        player.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置发音人
        player.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        // Speed, pitch and volume are all passed as strings.
        player.setParameter(SpeechConstant.SPEED, "50");
        player.setParameter(SpeechConstant.PITCH, "50");
        player.setParameter(SpeechConstant.VOLUME, "50");
        // The audio stream constant is passed as its decimal string.
        player.setParameter(SpeechConstant.STREAM_TYPE,
                AudioManager.STREAM_MUSIC + "");
        // Tells the synthesizer not to request audio focus.
        player.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "false");
    }


    /**
     * The init result code is ignored. getSound goes on to speak whatever that code was.
     */
    private static InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
        }
    };

    /**
     * Synthesizer合成监听器
     */
    private static SynthesizerListener mTtsListener = new SynthesizerListener() {
        /**
         * 开始播放音频
         */
        @Override
        public void onSpeakBegin() {
        }

        /**
         * 缓冲进度百分比
         */
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }

        /**
         * 暂停播放
         */
        @Override
        public void onSpeakPaused() {
        }

        /**
         * 重新开始
         */
        @Override
        public void onSpeakResumed() {
        }

        /**
         * 播放百分比
         */
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        /**
         * 播放结束
         */
        @Override
        public void onCompleted(SpeechError error) {
        }

        // All callbacks are empty, so neither progress nor completion errors from speaking are
        // observed.
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

}
