package com.example.qinguanjia;

import com.example.qinguanjia.app.App;
import com.example.qinguanjia.base.net.Constant;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric 宿主里的应用：Fresco 的 SoLoader 进入测试模式，服务器地址存为本机的替身后端（如同切换服务器所存），再照常启动 App。
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        SharedPreferencesUtils.saveString(this, Constant.SERVEURL, AppHost.backend().url());
        super.onCreate();
    }
}
