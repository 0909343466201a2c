// Stand-in for cn.weipass.pos.sdk.impl.WeiposImpl (WeiPOS SDK entry point, not served). A WeiPOS device is absent
// unless deviceAttached is set to true: then openLatticePrinter() gives the (one) LatticePrinter stand-in and the
// BizServiceInvoker accepts requests; while absent openLatticePrinter() throws (LatticePrinterManage catches it)
// and BizServiceInvoker.request answers -1; init() answers onInitOk with a device and onError without one, on the
// main thread. Members as App, LatticePrinterManage and Unionpay call them: as(), init(Context, OnInitListener),
// openLatticePrinter(), getService(Class).
package cn.weipass.pos.sdk.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.weipass.pos.sdk.BizServiceInvoker;
import cn.weipass.pos.sdk.LatticePrinter;
import cn.weipass.pos.sdk.Weipos;

/**
 * WeiPOS 设备的入口
 */
public class WeiposImpl implements Weipos {
    /**
     * 是否有 WeiPOS 设备
     */
    public static boolean deviceAttached = false;

    private static final WeiposImpl INSTANCE = new WeiposImpl();

    private LatticePrinter mLatticePrinter;
    private final BizServiceInvoker mBizServiceInvoker = new BizServiceInvoker();

    private WeiposImpl() {
    }

    public static WeiposImpl as() {
        return INSTANCE;
    }

    /**
     * 初始化：有设备时回调 onInitOk，没有时回调 onError，都在主线程
     */
    @Override
    public void init(Context context, final OnInitListener listener) {
        final boolean attached = deviceAttached;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (attached) {
                    listener.onInitOk();
                } else {
                    listener.onError("没有 WeiPOS 设备");
                }
            }
        });
    }

    /**
     * 打开点阵打印机，没有设备时抛出异常
     */
    public LatticePrinter openLatticePrinter() {
        if (!deviceAttached) {
            throw new IllegalStateException("没有 WeiPOS 设备");
        }
        if (mLatticePrinter == null) {
            mLatticePrinter = new LatticePrinter();
        }
        return mLatticePrinter;
    }

    /**
     * 取得业务服务，这里只有 BizServiceInvoker
     */
    public <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(mBizServiceInvoker);
    }
}
