// Stand-in for com.iflytek.cloud.SpeechError (iFlytek MSC speech SDK, not served). The project only names the type
// (SynthesizerListener.onCompleted); the stand-in synthesizer never fails, so it passes null.
package com.iflytek.cloud;

/**
 * 语音合成的错误
 */
public class SpeechError extends Exception {
}
