// Stand-in for cn.weipass.pos.sdk.IPrint (WeiPOS SDK, not served): the alignment enum and the print-event listener
// used with LatticePrinter (LatticePrinterManage, PrintLatticeText, ToolsUtil).
package cn.weipass.pos.sdk;

/**
 * 打印机的公共部分
 */
public interface IPrint {

    /**
     * 对齐方式
     */
    enum Gravity {
        CENTER
    }

    /**
     * 打印事件监听，what == 3 表示打印成功
     */
    interface OnEventListener {
        void onEvent(int what, String in);
    }

    /**
     * 设置打印事件监听(只保留最后设置的一个)
     */
    void setOnEventListener(OnEventListener listener);
}
