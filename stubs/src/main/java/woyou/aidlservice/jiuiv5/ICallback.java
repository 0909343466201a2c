// Stand-in for woyou.aidlservice.jiuiv5.ICallback (Sunmi printer service AIDL, not served): the result callback
// passed with every IWoyouService call. ShangMi_Printer_Manager subclasses ICallback.Stub anonymously, so it has
// exactly these three methods.
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 打印服务的结果回调
 */
public interface ICallback extends IInterface {

    /**
     * 一次调用的执行结果
     */
    void onRunResult(boolean isSuccess) throws RemoteException;

    /**
     * 调用返回的字符串
     */
    void onReturnString(String result) throws RemoteException;

    /**
     * 调用出错
     */
    void onRaiseException(int code, String msg) throws RemoteException;

    /**
     * 回调的本地实现
     */
    abstract class Stub extends Binder implements ICallback {

        /**
         * Unlike generated AIDL stubs, it never calls attachInterface.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
