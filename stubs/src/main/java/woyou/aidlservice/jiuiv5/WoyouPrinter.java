// Part of the stand-in for the Sunmi printer service (woyou.aidlservice.jiuiv5, not served): a printer that keeps
// what it printed, in order (getPrinted()), and reports every call as done (callback.onRunResult(true)) before
// returning. Not a class of the real SDK; attach it with ShangMi_Printer_Manager.getInstance().woyouService = ...
// Entries: a text as given; "[font typeface size] text"; "[bitmap WxH]"; "[barcode symbology height width
// textposition] data"; "[lineWrap n]"; "[align n]"; "[qrcode modulesize errorlevel] data"; "[columns] a | b | c".
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 记录打印内容的商米打印机
 */
public class WoyouPrinter extends IWoyouService.Stub {
    private final List<String> mPrinted = new ArrayList<String>();

    private void print(String entry, ICallback callback) throws RemoteException {
        mPrinted.add(entry);
        // A null callback throws here, while the Sunmi service accepts null.
        callback.onRunResult(true);
    }

    @Override
    public void printText(String text, ICallback callback) throws RemoteException {
        print(text, callback);
    }

    @Override
    public void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
        print("[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]", callback);
    }

    @Override
    public void printTextWithFont(String text, String typeface, float fontsize, ICallback callback) throws RemoteException {
        print("[font " + typeface + " " + fontsize + "] " + text, callback);
    }

    @Override
    public void printBarCode(String data, int symbology, int height, int width, int textposition, ICallback callback) throws RemoteException {
        print("[barcode " + symbology + " " + height + " " + width + " " + textposition + "] " + data, callback);
    }

    @Override
    public void lineWrap(int n, ICallback callback) throws RemoteException {
        print("[lineWrap " + n + "]", callback);
    }

    @Override
    public void setAlignment(int alignment, ICallback callback) throws RemoteException {
        print("[align " + alignment + "]", callback);
    }

    @Override
    public void printQRCode(String data, int modulesize, int errorlevel, ICallback callback) throws RemoteException {
        print("[qrcode " + modulesize + " " + errorlevel + "] " + data, callback);
    }

    @Override
    public void printColumnsText(String[] colsTextArr, int[] colsWidthArr, int[] colsAlign, ICallback callback) throws RemoteException {
        // Column widths and alignments are left out of the entry.
        print("[columns] " + TextUtils.join(" | ", colsTextArr), callback);
    }

    /**
     * 按顺序返回已打印的全部内容
     */
    public List<String> getPrinted() {
        return Collections.unmodifiableList(mPrinted);
    }
}
