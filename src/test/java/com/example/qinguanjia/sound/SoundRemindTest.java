package com.example.qinguanjia.sound;

import android.os.Looper;

import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 语音提示：把给它的文字交给讯飞语音合成播出来 */
@RunWith(RobolectricTestRunner.class)
public class SoundRemindTest {

    @Test
    public void speaksTheGivenText() {
        SoundRemind.getInstance().getSound(RuntimeEnvironment.getApplication(), "收款成功12.50元");
        SoundRemind.getInstance().getSound(RuntimeEnvironment.getApplication(), "退款成功88.00元");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> spoken = SpeechSynthesizer.createSynthesizer(RuntimeEnvironment.getApplication(), null).getSpokenTexts();
        assertEquals("收款成功12.50元", spoken.get(spoken.size() - 2));
        assertEquals("退款成功88.00元", spoken.get(spoken.size() - 1));
    }
}
