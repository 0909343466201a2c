// Stand-in for cn.weipass.pos.sdk.impl.WeiposImpl (WeiPOS SDK entry point, not served). A WeiPOS device is absent
// unless deviceAttached is set to true: then openLatticePrinter() gives the (one) LatticePrinter stand-in and the
// BizServiceInvoker accepts requests; while absent openLatticePrinter() throws (LatticePrinterManage catches it)
// and BizServiceInvoker.request answers -1. Members as LatticePrinterManage and Unionpay call them: as(),
// openLatticePrinter(), getService(Class).
package cn.weipass.pos.sdk.impl;

import cn.weipass.pos.sdk.BizServiceInvoker;
import cn.weipass.pos.sdk.LatticePrinter;

/**
 * WeiPOS 设备的入口
 */
public class WeiposImpl {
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
