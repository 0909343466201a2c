// Stand-in for cn.weipass.pos.sdk.LatticePrinter (WeiPOS SDK lattice printer, not served). No printer hardware:
// print calls queue entries, submitPrint() moves the queued entries to the printed record (getPrinted(), in order)
// and then reports event 3 (printed OK) to the listener on the main thread. Out of paper (setPaperOut(true)) it
// prints nothing and reports event 1 with "打印机缺纸" (the stand-in's code for it). Entries: a text as given; a feed as
// "[feed n]"; a QR code as "[qrcode size GRAVITY] content"; an image as "[image n bytes GRAVITY]".
// Obtained only through WeiposImpl.as().openLatticePrinter(). Members as PrintLatticeText, ToolsUtil and
// LatticePrinterManage call them.
package cn.weipass.pos.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 点阵打印机
 */
public class LatticePrinter implements IPrint {

    /**
     * 字体
     */
    public enum FontFamily {
        SONG
    }

    /**
     * 字号
     */
    public enum FontSize {
        SMALL, MEDIUM, EXTRALARGE
    }

    /**
     * 字形
     */
    public enum FontStyle {
        BOLD
    }

    private final List<String> mQueued = new ArrayList<String>();
    private final List<String> mPrinted = new ArrayList<String>();
    private OnEventListener mListener;
    private boolean mPaperOut;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 由 WeiposImpl.openLatticePrinter 创建
     */
    public LatticePrinter() {
    }

    @Override
    public void setOnEventListener(OnEventListener listener) {
        mListener = listener;
    }

    /**
     * 打印文字
     */
    public void printText(String text, FontFamily fontFamily, FontSize fontSize, FontStyle fontStyle) {
        mQueued.add(text);
    }

    /**
     * 走纸 lines 行
     */
    public void feed(int lines) {
        mQueued.add("[feed " + lines + "]");
    }

    /**
     * 打印二维码
     */
    public void printQrCode(String content, int size, Gravity gravity) {
        mQueued.add("[qrcode " + size + " " + gravity + "] " + content);
    }

    /**
     * 打印图片(图片文件的字节)
     */
    public void printImage(byte[] image, Gravity gravity) {
        mQueued.add("[image " + image.length + " bytes " + gravity + "]");
    }

    /**
     * 缺纸(true)或装上纸(false)
     */
    public void setPaperOut(boolean paperOut) {
        mPaperOut = paperOut;
    }

    /**
     * 打印之前排队的内容，打完后在主线程回调 onEvent(3, "")；缺纸时不打印，回调 onEvent(1, "打印机缺纸")
     */
    public void submitPrint() {
        final boolean printed = !mPaperOut;
        if (printed) {
            mPrinted.addAll(mQueued);
        }
        mQueued.clear();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    // 3 表示打印成功
                    if (printed) {
                        mListener.onEvent(3, "");
                    } else {
                        mListener.onEvent(1, "打印机缺纸");
                    }
                }
            }
        });
    }

    /**
     * 按顺序返回已打印的全部内容
     */
    public List<String> getPrinted() {
        return Collections.unmodifiableList(mPrinted);
    }
}
