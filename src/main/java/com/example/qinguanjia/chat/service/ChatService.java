/*
 * Background service that keeps the chat WebSocket alive. When the chat-service flag is on at
 * creation, it connects and runs two repeating tasks on one Timer thread: a 15 s heartbeat sender
 * and a 20 s checker. The checker reconnects when the stored send and receive times are missing or
 * drift apart, and turns the chat flag off after a 10-hour gap. Both tasks re-check the flag on
 * each run, so turning it off stops their work without cancelling the timer; onDestroy cancels the
 * timer and disconnects.
 */
package com.example.qinguanjia.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.example.qinguanjia.chat.management.WebsocketManagement;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天服务
 */
public class ChatService extends Service {
    private Timer timer;
    private long pingTime =15000;//发送心跳包
    private long getPingTime=20000;
    /**
     * 1000*60*60*10 = 36,000,000 ms, i.e. 10 hours.
     */
    private long stopServiceTime=1000*60*60*10;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // If the flag is off here, no timer is created and the service stays idle; onDestroy then
        // skips the cancel because timer is null.
        if(WebsocketManagement.isOPenChatService()){
            timer=new Timer();
            WebsocketManagement.connectToChatServer();
            // Both tasks are field initializers, so they already exist here. Each TimerTask
            // instance can be scheduled only once, which holds because onCreate runs once per
            // service instance.
            timer.schedule(pingTask,pingTime,pingTime);
            timer.schedule(getPingTask,getPingTime,getPingTime);
            AppUtils.Log("启动--本地聊天服务器");
        }
    }
    private TimerTask  pingTask=new TimerTask() {
        @Override
        public void run() {
            try {
                if(WebsocketManagement.isOPenChatService()){
                    AppUtils.Log("本地服务中---发送心跳包");
                    WebsocketManagement.saveSendTime();
                    WebsocketManagement.pingService();
                }
            }catch (Exception e){

            }
        }
    };
    private TimerTask getPingTask=new TimerTask() {
        @Override
        public void run() {
            try {
                if(WebsocketManagement.isOPenChatService()){
                    AppUtils.Log("检测心跳包");
                    String sendTime= SharedPreferencesUtils.getString(AppUtils.getContext(), "PING","");
                    String getTime= SharedPreferencesUtils.getString(AppUtils.getContext(), "GETPING","");
                    // Math.abs makes the order of the two stamps irrelevant. Example: PING 100000
                    // and GETPING 70000 give a gap of 30000 > 20000, so a reconnect is attempted.
                    // A non-numeric value throws NumberFormatException, and the empty catch skips
                    // the rest of this round.
                    if(TextUtils.isEmpty(sendTime)||TextUtils.isEmpty(getTime)||Math.abs(Long.parseLong(sendTime)-Long.parseLong(getTime))>getPingTime){//没有发送过心跳或超过心跳包间隔则表示连接过去出错了 则重连
                        AppUtils.Log("服务器已断开 重新连接服务器");
                        WebsocketManagement.connectToChatServer();
                    }
                    // Example: a gap of 36,000,001 ms exceeds stopServiceTime and clears the flag.
                    // From then on both tasks do nothing until the flag is set again.
                    if(!TextUtils.isEmpty(sendTime)&&!TextUtils.isEmpty(getTime)&&Math.abs(Long.parseLong(sendTime)-Long.parseLong(getTime))>stopServiceTime){//心跳间隔超过10个小时 关闭聊天服务
                        WebsocketManagement.setOPenChatService(AppUtils.getContext(), false);
                    }
                }
            }catch (Exception e){

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.Log("关闭--本地聊天服务器");
        if (timer != null) {
            timer.cancel();
        }
        // Called even when onCreate never connected.
        WebsocketManagement.disconnect();
    }
}
