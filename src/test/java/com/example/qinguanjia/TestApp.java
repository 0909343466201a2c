/*
 * Robolectric application that points the app at the local stub backend and switches Fresco to
 * settings the JVM host can run.
 */
package com.example.qinguanjia;

import com.example.qinguanjia.app.App;
import com.example.qinguanjia.base.net.Constant;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric 宿主里的应用：服务器地址存为本机的替身后端（如同切换服务器所存），再照常启动 App。
 * 宿主没有 Fresco 的本地库：SoLoader 进入测试模式，图片管线改用 Java 堆内存。
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Set before super.onCreate, so anything App starts already sees SoLoader in test mode.
        SoLoader.setInTestMode();
        // Also written before super.onCreate, so the app reads the stub address when it starts.
        SharedPreferencesUtils.saveString(this, Constant.SERVEURL, AppHost.backend().url());
        super.onCreate();
        // Placed after super.onCreate, so this is the last Fresco initialization to run.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
}
