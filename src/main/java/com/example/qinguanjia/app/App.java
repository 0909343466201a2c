/*
 * Stores the application context in a static field first, sets up the helper library and Fresco,
 * then detects which POS hardware the app is running on. Detection resets the "WangPos" and
 * "SahngMi_POS" preference flags to false. It then starts two asynchronous probes: the Weipos SDK
 * init and a bind to the woyou.aidlservice.jiuiv5 printer service. Only their success callbacks
 * set a flag to true, so a device where neither probe succeeds keeps both flags false. The bound
 * printer interface is stored on the ShangMi_Printer_Manager singleton and cleared again on
 * disconnect.
 */
package com.example.qinguanjia.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.example.qinguanjia.shangmi.ShangMi_Printer_Manager;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import cn.weipass.pos.sdk.Weipos;
import cn.weipass.pos.sdk.impl.WeiposImpl;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * 应用入口
 * 应用的Context要最先保存: HttpUrls在类加载时就会读取App.getAppContext()
 */
public class App extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before initPos, because the init and binding callbacks write
        // preferences through appContext rather than this.
        appContext = this;
        // androidlib中的工具类使用同一个Context
        AppUtils.init(this);
        // 布局中的SimpleDraweeView需要先初始化Fresco
        Fresco.initialize(this);
        initPos();
    }

    /**
     * 识别POS机：旺POS的sdk初始化成功为旺POS（WangPos），绑定上商米打印服务为商米POS（SahngMi_POS），手机上两个都是false
     */
    private void initPos() {
        // Reset on every start so a true value saved on earlier hardware cannot survive; only the
        // success callbacks below set it back to true.
        SharedPreferencesUtils.setBoolean(this, "WangPos", false);
        SharedPreferencesUtils.setBoolean(this, "SahngMi_POS", false);
        WeiposImpl.as().init(this, new Weipos.OnInitListener() {
            @Override
            public void onInitOk() {
                // Arrives asynchronously after init finishes, so code that reads the flag right
                // after startup can still see false.
                SharedPreferencesUtils.setBoolean(appContext, "WangPos", true);
            }

            @Override
            public void onError(String message) {
                // Only logs; the flag keeps the false written above.
                AppUtils.Log("旺POS初始化失败：" + message);
            }

            @Override
            public void onDestroy() {
            }
        });
        // The intent names both package and action, so the bind targets that one service; if it is
        // absent the connection callback never fires and the flag stays false.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface turns the raw binder into a callable proxy, kept on the manager
                // singleton for printing code to use.
                ShangMi_Printer_Manager.getInstance().woyouService = IWoyouService.Stub.asInterface(service);
                // True only when a proxy was actually obtained.
                SharedPreferencesUtils.setBoolean(appContext, "SahngMi_POS", ShangMi_Printer_Manager.getInstance().woyouService != null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing both the interface and the flag stops callers from printing to a
                // service that is gone.
                ShangMi_Printer_Manager.getInstance().woyouService = null;
                SharedPreferencesUtils.setBoolean(appContext, "SahngMi_POS", false);
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * 获取应用的Context
     */
    public static Context getAppContext() {
        return appContext;
    }
}
