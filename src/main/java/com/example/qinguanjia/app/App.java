package com.example.qinguanjia.app;

import android.app.Application;
import android.content.Context;

import com.example.steward.androidlib.utils.AppUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 应用入口
 * 应用的Context要最先保存: HttpUrls在类加载时就会读取App.getAppContext()
 */
public class App extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // androidlib中的工具类使用同一个Context
        AppUtils.init(this);
        // 布局中的SimpleDraweeView需要先初始化Fresco
        Fresco.initialize(this);
    }

    /**
     * 获取应用的Context
     */
    public static Context getAppContext() {
        return appContext;
    }
}
