/*
 * Plays the default notification sound and a 200 ms vibration when a chat message arrives. Each
 * alert is gated by its own preference flag, VOICE or SHAKE, both defaulting to true and both read
 * fresh on every call, so settings changes apply to the next message.
 */
package com.example.qinguanjia.chat.notification;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

/**
 * 收到聊天消息 语音 震动提示
 */
public class VoiceShakeManagement {
    public final static long VIBRATE_DURATION = 200l;
    public final static String VOICE="VOICE";
    public final static String SHAKE="SHAKE";
    public static void messageToTemind() {
        boolean isVoice=SharedPreferencesUtils.getBoolean(AppUtils.getContext(),VOICE,true);
        if (isVoice) {
            getVoice();
        }
        boolean isShake=SharedPreferencesUtils.getBoolean(AppUtils.getContext(),SHAKE,true);
        if(isShake){
            getShake();
        }
    }
    /**
     * Builds a fresh MediaPlayer per call. It releases the player right away when the notification
     * stream is muted or setup throws; otherwise it releases it in the completion listener after
     * one play. messageToTemind ignores the returned player.
     */
    private static MediaPlayer getVoice() {
        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(AppUtils.getContext(), notificationUri);
            // A notification-stream volume of 0 counts as silent mode, so nothing is played even
            // though VOICE is on.
            if (((AudioManager) AppUtils.getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mediaPlayer.setLooping(false);
                // Synchronous prepare, so start() below can be called immediately; a failure here
                // lands in the catch and releases the player.
                mediaPlayer.prepare();
                //播完释放播放器
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();
            } else {
                mediaPlayer.release();
            }
        }catch (Exception e){
            mediaPlayer.release();
        }
        return mediaPlayer;
    }
    /**
     * One-shot vibration lasting VIBRATE_DURATION (200 ms).
     */
    private static void getShake() {
        ((Vibrator) AppUtils.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
    }
}
