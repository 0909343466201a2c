// Stand-in for com.iflytek.cloud.SpeechSynthesizer (iFlytek MSC speech SDK, not served). No speech engine: the
// stand-in keeps, in order, every text it was asked to speak (getSpokenTexts()) and the parameters set, and reports
// each text as spoken (onSpeakBegin, then onCompleted(null)) on the main thread. There is one synthesizer per
// process, as createSynthesizer hands out the same object each time.
// Members as SoundRemind calls them: createSynthesizer, setParameter, startSpeaking.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音合成(文字转语音)
 */
public class SpeechSynthesizer {
    private static SpeechSynthesizer sInstance;

    private final Map<String, String> mParams = new HashMap<String, String>();
    private final List<String> mSpokenTexts = new ArrayList<String>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private SpeechSynthesizer() {
    }

    /**
     * 创建(或取得已创建的)合成对象，初始化结果在主线程回调 listener，0 表示成功
     */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        if (listener != null) {
            sInstance.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Always reports success, where the SDK reports the engine's real result.
                    listener.onInit(0);
                }
            });
        }
        return sInstance;
    }

    /**
     * 设置合成参数；key 为 {@link SpeechConstant#PARAMS} 且 value 为 null 时清空全部参数
     */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            mParams.clear();
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    /**
     * 播放一段文字: 记下文字，在主线程依次回调开始播放和播放结束
     *
     * @return 0 表示成功
     */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        mSpokenTexts.add(text);
        // Nothing is played, and the progress callbacks never fire, unlike the SDK.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
                listener.onCompleted(null);
            }
        });
        return 0;
    }

    /**
     * 按顺序返回要求播放过的全部文字
     */
    public List<String> getSpokenTexts() {
        return Collections.unmodifiableList(mSpokenTexts);
    }
}
