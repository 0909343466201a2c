// Stand-in for cn.weipass.pos.sdk.Weipos (WeiPOS SDK, not served): the SDK's entry interface, implemented by
// WeiposImpl; only init and its OnInitListener, as the app's start (App) calls them.
package cn.weipass.pos.sdk;

import android.content.Context;

/**
 * WeiPOS 设备能力的入口
 */
public interface Weipos {

    /**
     * 初始化结果
     */
    interface OnInitListener {
        /**
         * 初始化成功，可以取得打印机等能力
         */
        void onInitOk();

        /**
         * 初始化失败(不是 WeiPOS 设备等)
         */
        void onError(String message);

        /**
         * 设备服务断开
         */
        void onDestroy();
    }

    /**
     * 初始化 SDK，结果回调 listener
     */
    void init(Context context, OnInitListener listener);
}
