// Stand-in for woyou.aidlservice.jiuiv5.IWoyouService (Sunmi printer service AIDL, not served). Only the calls
// ShangMi_Printer_Manager makes. Nothing in the sources binds the Sunmi service: the printer is absent while
// ShangMi_Printer_Manager.woyouService is null, and a device is attached by assigning an implementation to that
// field, e.g. the WoyouPrinter stand-in, which keeps what it printed. Stub.asInterface gives the service of a
// binder handed over by bindService when it is a local Stub (there is no printer process here), else null.
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 商米打印服务
 */
public interface IWoyouService extends IInterface {

    /**
     * 打印文字
     */
    void printText(String text, ICallback callback) throws RemoteException;

    /**
     * 打印图片
     */
    void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException;

    /**
     * 用指定字体和字号打印文字
     */
    void printTextWithFont(String text, String typeface, float fontsize, ICallback callback) throws RemoteException;

    /**
     * 打印一维码
     *
     * @param symbology    码制
     * @param height       高度
     * @param width        宽度
     * @param textposition 文字位置
     */
    void printBarCode(String data, int symbology, int height, int width, int textposition, ICallback callback) throws RemoteException;

    /**
     * 走纸 n 行
     */
    void lineWrap(int n, ICallback callback) throws RemoteException;

    /**
     * 对齐方式: 0 左，1 中，2 右
     */
    void setAlignment(int alignment, ICallback callback) throws RemoteException;

    /**
     * 打印二维码
     *
     * @param modulesize 模块大小
     * @param errorlevel 纠错级别
     */
    void printQRCode(String data, int modulesize, int errorlevel, ICallback callback) throws RemoteException;

    /**
     * 按列打印一行
     *
     * @param colsTextArr  各列文字
     * @param colsWidthArr 各列宽度
     * @param colsAlign    各列对齐方式
     */
    void printColumnsText(String[] colsTextArr, int[] colsWidthArr, int[] colsAlign, ICallback callback) throws RemoteException;

    /**
     * 服务的本地实现
     */
    abstract class Stub extends Binder implements IWoyouService {
        private static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 绑定服务得到的 IBinder 转成打印服务；null 或不是打印服务时为 null
         */
        public static IWoyouService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, whereas generated AIDL code wraps it
            // in a proxy that forwards the calls.
            return iin instanceof IWoyouService ? (IWoyouService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
